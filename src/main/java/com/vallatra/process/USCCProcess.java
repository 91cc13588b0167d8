/*
 * Runs one unit of work described by its properties. It picks an action list from
 * config/Properties.txt by FileType and NextAction, hands the properties to the rules object the
 * parser names, and executes the actions in order against it. The process ends FINISHEDERROR if
 * the actions or rules cannot be loaded or any action returns ERROR, and FINISHEDSUCCESS
 * otherwise.
 */
package com.vallatra.process;

import com.vallatra.action.Action;
import com.vallatra.action.ActionGroup;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.ResourceParser;
import com.vallatra.properties.USCCProperties;
import com.vallatra.rules.Rules;

/**
 * Title:        USCCProcess                                                 
 * Description:  Process that runs the actions configured in
 *               config/Properties.txt for its FileType and NextAction
 *               against the matching Rules class.
 *
 */

public class USCCProcess extends AbstractProcess
{
    public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:14:54  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    private ResourceParser parser = null;
    /**
     * Holds the object passed in by the creator, and getProperties returns this same reference.
     */
    private USCCProperties props = null;        // may contain global props

    private Rules rlz = null;

    public USCCProcess(USCCProperties props)
    {
        this.props = props;
    }
//-----------------------------------------------------------------------------
    public USCCProperties getProperties()
    {
        return props;
    }
//-----------------------------------------------------------------------------
    /**
     * Runs the configured actions until one fails or all are done.
     */
    public void run()
    {
        String Error = null;
        String FileType = null;
        String NextAction = null;

        Error = (String)props.get("ERROR");                                                                                                 
        FileType = (String)props.get("FileType");                                                                                           
        NextAction = (String)props.get("NextAction");                                                                                       

        // When ERROR is set, the lookup key gets an Error prefix, so a blank NextAction becomes
        // Error and Move becomes ErrorMove, which selects a separate action list.
        if (Error != null) 
        {                                                                                                                   
              NextAction = "Error" + NextAction;                                                                                                
        } 
               
        // we should have all the properties we need to build the parser.
        setParam("INPUTFILE",(String)props.get("INPUTFILE"));
        setParam("FileType",(String)props.get("FileType"));

        parser = new ResourceParser("config/Properties.txt", FileType,NextAction);

        ActionGroup actions = parser.getActions();
        if (actions == null)
        {
            setStatus(FINISHEDERROR);
            return;
        }

        rlz = parser.getRulesClass();
        if (rlz == null)
        {
            setStatus(FINISHEDERROR);
            return;
        }

        // The rules receive the properties before any action runs, and the parser is closed once
        // its actions and rules have been taken from it.
        rlz.setProperties(props);
        parser.close();

        ActionResult rc = null;

        // loop through actions until error encountered.

        while (actions.hasMoreActions())
        {
            Action act = actions.nextAction();

            // Only ERROR stops the loop; every other result, including the last one, lets the
            // process end FINISHEDSUCCESS.
            rc = act.execute(actions,rlz);
            if (rc == ActionResult.ERROR)
            {
                setStatus(FINISHEDERROR);
                return;
            }
        }
        setStatus(FINISHEDSUCCESS);
        return;
    }
//-----------------------------------------------------------------------------

}
