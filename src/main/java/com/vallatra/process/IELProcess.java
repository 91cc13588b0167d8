package com.vallatra.process;

import com.portal.Infranet.IELContext;
import com.vallatra.Utilities.Log;
import com.vallatra.action.Action;
import com.vallatra.action.ActionGroup;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.ResourceParser;
import com.vallatra.properties.USCCProperties;
import com.vallatra.rules.IELFileRules;

import java.io.IOException;

/**
 * Title:        IELProcess                                                            
 * Description:  Process for IEL backed by a Rules class 
 *                                                                               
 */

public class IELProcess extends AbstractProcess
{
    public static final String LASTMODIFIEDDATE = "$Date:   04 Jan 2005 14:19:58  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
    private ResourceParser parser = null;
    private USCCProperties props = null;        // may contain global props

    private IELFileRules rlz = null;
    private Log log = null;
    /**
     * props is kept and later receives PROCESS_REFERENCE and IELCONTEXT before it is handed to the
     * Rules object.
     */
    public IELProcess(USCCProperties props)
    {
        this.props = props;
    }
//-----------------------------------------------------------------------------

    /**
     * Runs the actions of the IEL context's resource parser against
     * its Rules object and sets the process status from the result.
     */
    public void run()
    {
        String FileType = null;
        String NextAction = null;
        IELContext ctx = null;
        AbstractProcess me = null;
        
        //----------------------------------------------------------------------
        // Notice that this is where we pick up a reference to the process
        // and we should be sure it is us (just a simple sanity check).
        // we also can recover the log from the ctx (another sanity check).
        //----------------------------------------------------------------------

        // params from my parent.
        ctx = (IELContext)getParam("IELCONTEXT");
        if (ctx == null)
        {
            setStatus(FINISHEDFATAL);
            return;
        }

        try
        {
            // Every failure from here on can be logged. A failure before this point can only set
            // status 4.
            log = ctx.getLog();
        }
        catch (Exception le)
        {
            // can't report it because there is no log
            setStatus(FINISHEDFATAL);
            return;
        }

        me = (AbstractProcess)getParam("PROCESS_REFERENCE");

        if (me != this)
        {
            log.println("Can't get PROCESS_REFERENCE", 1);
            setStatus(FINISHEDFATAL);
            return;
        }

        // get resourceParser from ctx and check
        FileType = ctx.getFileType();
        NextAction = "Iel";

        parser = ctx.getResourceParser();

        if (parser == null)
        {
            log.println("No resourceParser", 1);
            setStatus(FINISHEDFATAL);
            return;
        }
        ActionGroup actions = parser.getActions();
        if (actions == null)
        {
            log.println("Can't get ActionGroup", 1);
            setStatus(FINISHEDFATAL);
            return;
        }
        // get Rules Object from parser and check
        rlz = (IELFileRules)parser.getRulesClass();
        if (rlz == null)
        {
            log.println("got a null Rules Object from ResourceParser", 1);
            setStatus(FINISHEDFATAL);
            return;
        }
        // These keys are added only after every check has passed, so the Rules object always sees
        // a verified context and reference.
        props.add("PROCESS_REFERENCE",me);
        props.add("IELCONTEXT",ctx);
        rlz.setProperties(props);

        ActionResult rc = null;

        // loop through actions until error encountered.

        int i = 0;
        // Only the last action's result decides between status 2 and status 3. Earlier non-ERROR
        // results are only logged.
        while (actions.hasMoreActions())
        {
            Action act = actions.nextAction();
            i += 1;

            rc = act.execute(actions,rlz);

            if (rc == ActionResult.ERROR)
            {
                log.println("Fatal Rules error on Action " + i + " return -> " + ActionResult.toString(rc), 1);
                setStatus(FINISHEDFATAL);
                return;
            }
            log.println("Action  " + i + " return -> " + ActionResult.toString(rc) + " Process Status =" + getStatus(), 3);
        }

        // If the group has no actions, rc stays null and the status becomes 3.
        if (rc == ActionResult.SUCCESS || rc == ActionResult.WARNING)
        {
            log.println("Setting status to FINISHEDSUCCESS", 3);
            setStatus(FINISHEDSUCCESS);
        }
        else
        {
            log.println("Setting status to FINISHEDERROR", 3);
            setStatus(FINISHEDERROR);
        }

        return;
    }
//-----------------------------------------------------------------------------

    /**
     * Called if a shutdown is requested; passes the shutdown on to
     * the Rules object.
     */
    public void shutDown()
    {
        // Needs run to have got past the Rules lookup first; until then log and rlz are still
        // null.
        log.println("Process setting shutDown on Rules object", 2);

        try
        {
            rlz.shutDown();
        }
        catch(IOException e)
        {
            log.stackDump("Failure creating FIN file on shutDown", 1, e);
        }

    }
}
