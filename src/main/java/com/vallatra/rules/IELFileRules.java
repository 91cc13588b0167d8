package com.vallatra.rules;

import com.portal.Infranet.IELContext;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldValue;
import com.vallatra.Utilities.ElapsedTime;
import com.vallatra.Utilities.Utils;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.USCCProperties;

import java.io.IOException;

/**
 * The Input Event Loader (IEL) parses an event record (r) extracted from a file
 * (f) into a suspended pipeline module (p). It is sometimes possible that a
 * call record will populate more than one event pipeline module. For example,
 * in the case where a /product event is fabricated in order to represent
 * recurring charges (free minutes, etc.).  In this case, after all processing
 * is complete for a particular cdr, each subclass must procedure a single
 * output file (o). Each line in (o) represents a single pipeline event, or in
 * some cases a group of events. (o) can be created by combining all event
 * record(s) created during the processing of a single (r).  The class
 * IELFileRules is responsible for maintaining and executing the rules necessary
 * to parse and load event records extracted from a file into pipleine for
 * further processing by ifw. Any rules added to this class must extend
 * FileRules
 * 
 */

public class IELFileRules extends AbstractIELFileRules {

    private static final String _AUTO_FILE_RESTART = "AUTO_FILE_RESTART"; //Whether to touch a FIN file on shutdown
    public static final String LASTMODIFIEDDATE = 
        "$Date:   04 Jan 2005 14:20:32  $";
    public static final String LASTMODIFIEDVERSION = 
        "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    
    private boolean shutDown = false;

    public IELFileRules() {
    }
    
    public IELFileRules(USCCProperties props) {
        this();
        super.setProperties(props);
    }

    public ActionResult guideAndRateAllRecords() {

        // Holds the result of the performing either a parse, process rules
        // processing or output rules 
        ActionResult rvparse = null;
        ActionResult rvprocess = null;
        ActionResult rvoutput = null;
    
        // the counter of the number of times we processed records via a pass through the LOOP
        int i = 0; 
        
        int loaderrors = 0;
        
        // the counter of the number of records parsed
        int parsecount = 0; 
        // the counter of the number of cdrs processed with no errors
        int loadcount = 0;
            
        ElapsedTime localtimer = new ElapsedTime();        
  
        long accumparsetime   = 0;
        long accumprocesstime = 0;
        long accumoutputtime  = 0;
         
        while (true) {
                i++;
                if (isThreshHoldMeet(loaderrors)) 
                {
                    log.println("Error threshold was reached", 3);
                    filehandler.error();
                	break;
                }
                 
                localtimer.setStart();
                rvparse = parseRules();
                localtimer.setEnd();

                accumparsetime = accumparsetime + localtimer.toLong();
               
                log.println("Record  " + i + " " + 
                             ActionResult.toString(rvparse) + 
                             " parseRules " + 
                             localtimer.toString(), 3);
                              
                if (cdr == null) 
                {
                    log.println("cdr is null", 3);
                    break;
                }               
                
                parsecount++;
                log.println("parsecount " + parsecount, 3);
                localtimer.setStart();
                rvprocess = processRules();
                localtimer.setEnd();

                accumprocesstime = accumprocesstime + localtimer.toLong();
                  
                log.println("Record  " + i + " " + 
                             ActionResult.toString(rvprocess) + 
                             " processRules " + 
                             localtimer.toString(), 3);
                               
                if (rvprocess == ActionResult.ERROR) 
                {
                    loaderrors++;
                } 
                else 
                {
                    loadcount++;
                }
               
                localtimer.setStart();
                rvoutput = outputRules();
                localtimer.setEnd();
                 
                accumoutputtime = accumoutputtime + localtimer.toLong();
                
                log.println("Record  " + i + " " + 
                             ActionResult.toString(rvoutput) + 
                             " outputRules " + 
                             localtimer.toString(), 3);
 
                if (rvoutput == ActionResult.ERROR) 
                {
                    log.print("guideAndRateAllRecords(): a call record event ", 1);
                    log.println("was processed but could not be written to output file", 1);
                    break; // break out of while loop
                }
               
                if (cdr == null) 
                {
                    break; // break out of the loop, no more records to process
                }
                 
        } //end while loop

        et.setEnd();
        log.println("       Summary of Rules processing ", 1);
        log.printlnNoDateTime("iterations:              "  + i, 1);
        log.printlnNoDateTime("parsed:                  "  + parsecount, 1);
        log.printlnNoDateTime("loadcount:               "  + loadcount, 1);
        log.printlnNoDateTime("loaderrors:              "  + loaderrors, 1);
        log.printlnNoDateTime("written to error file:   " + filehandler.getNumberErrorRecsWritten(), 1);
        log.printlnNoDateTime("written to success file: " + filehandler.getNumberSuccessRecsWritten(), 1);
        log.printlnNoDateTime("elapsed time :           " + et.toString(), 1);
        log.printlnNoDateTime("parse   time :           " + ElapsedTime.formatElapsedTime(accumparsetime), 1);
        log.printlnNoDateTime("process time :           " + ElapsedTime.formatElapsedTime(accumprocesstime), 1);
        log.printlnNoDateTime("output time :            " + ElapsedTime.formatElapsedTime(accumoutputtime), 1);
        
        // exit codes: 2 output error, 1 parse error, 5 error threshold reached
        if (rvoutput == ActionResult.ERROR) 
        {
            ielcontext.setExitCode(2);
        }         
        if (rvparse == ActionResult.ERROR) 
        {
            ielcontext.setExitCode(1);
        }       
        if (isThreshHoldMeet(loaderrors)) 
        {
            ielcontext.setExitCode(5);
        }      
        //Set the context variables
        ielcontext.setTotalNumberOfRecords(parsecount);
        ielcontext.setNumberOfErrorRecords(loaderrors);
        ielcontext.setNumberOfSuccessRecords(loadcount); 
        return ActionResult.SUCCESS;
    }
    
    private boolean isThreshHoldMeet(int count) {
        if (count < maxNumErrors) 
        {
            return false;
        }
        return true;
    }  
    
    /**
     * Before the processing thread exits the LoaderRules.shutDown must be
     * called. This method will invoke FileHandler.stop
     * which closes the
     * the files if they were open. If the auto file flag has been set it will
     * also create the fin file matching the input file name.
     * @throws IOException
     */
    
    public void shutDown() throws IOException {
        
        boolean autoRestart = false;
        if (log == null) 
        {
            throw new RulesInitializationException("initRules() must be called prior to shutDown");
        }
        
        try {
            autoRestart = isAutoFileRestartSet();
        } catch (Exception e) {
            log.stackDump("An Infranet error occured " +
                    "that prevented checking whether to autorestart", 
                    2,
                    e);
        }
        
        shutDown(autoRestart);
    }
    
    /**
     * Before the processing thread exits the LoaderRules.shutDown must be
     * called. This method will invoke FileHandler.stop
     * which closes the files if they were open. If autoRestart is set to true
     * this method will create a .FIN file that matches the input file name.
     * The weakness of this method is that it requires someone to determine
     * what autoRestart value should be prior to calling this method.
     * @param autoRestart - true (yes) or false (no) if auto restart is indeed necessary to be set
     * @throws RulesInitializationException - if log or filehandler is NULL
     */
    public void shutDown(boolean autoRestart) throws IOException {
        IELContext ctx = getIELContext();
         
        // exit code 3: process shut down
        ielcontext.setExitCode(3);
        if (log == null || filehandler == null) {
             throw new RulesInitializationException("initRules() must be called prior to shutDown()");
        }
        log.println("AbstractIELFiles: received shutDown;telling filehandler to stop", 2);
        filehandler.stop();
        if (autoRestart == true) {
            String path = ctx.getInputPath();
            String file = ctx.getInputFileName();
            Utils.touchFile(path + Utils.RemoveExtensionfromFileName(file) + ".FIN");
        }
    }
    
    /**
    * Query the MetaData manager uscc_event_load_config. Look for a row that 
    * contains the name AUTO_FILE_RESTART and check whether its value is YES.
    * <P>
    * @return boolean - true if the value set in uscc_event_load_config is YES
    * or false if it is set to anything else
    * @throws Exception if there is any Infranet related problem or the value
    * could not be found.
    **/
    
   private boolean isAutoFileRestartSet() throws Exception {
      
         PortalContext pCtx = getIELContext().getPortalContext();
         pCtx.connect();
         FList inFlist = new FList();
         Poid inPoid = new Poid(pCtx.getCurrentDB(), -1 ,"/search");
         inFlist.set(FldPoid.getInst() ,inPoid);
         inFlist.set(FldFlags.getInst() ,256);
         inFlist.set(FldTemplate.getInst() , "select X from /uscc_event_load_config where F1 = V1 ");
         FList argFlist = new FList(); 
         argFlist.set(FldName.getInst(), _AUTO_FILE_RESTART);
         inFlist.setElement(FldResults.getInst(), 0 , null); 
         inFlist.setElement(FldArgs.getInst() ,  1,  argFlist);
         
         
          
         FList outFList = pCtx.opcode(7, 0 , inFlist); // search opcode
         String value = outFList.getElement(FldResults.getInst(), 0).get(FldValue.getInst());
         
         //Did it get set to yes or no
         if (value.trim().equalsIgnoreCase("YES")) {
            return true;
         }
         
         return false;
   }  
   
    
}
