package com.vallatra.rules;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.AuditAndControl.MpsUsageMoveAuditRow;
import com.vallatra.AuditAndControl.MpsUsageMoveAuditTable;
import com.vallatra.Utilities.CopyFile;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.MoveFileProperties;
import com.vallatra.properties.USCCProperties;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

public class MoveUsageFileBetweenMarketRules implements Rules {

    /* The Movefile properties Bean */
    private MoveFileProperties MoveProps = null;
    /* The Log instance */
    private LogWriter log = null;
	
    /* instance of current ACPA record being processed */
	protected ACPARow acpaRow = null;

    /* instance of USCCProperties */
	private USCCProperties usccProps = null;

	/* return code for the termRules function */
	private ActionResult rc = ActionResult.SUCCESS;
	
	/* status set for the current processing */
	private ActionResult status = ActionResult.SUCCESS;

	/* instance of the AuditAndControl class */
	protected AuditAndControl ac = null;
	
	/* A global string to hold an underscore */
	protected String underscore = "_";
	
	/* A global guider string */
	private String guider=null;
	
	/* The local Target filename */
	private String Tfile=null;
    public static final String LASTMODIFIEDBY = 
        "$Author:   pvcs  $";
    public static final String LASTMODIFIEDDATE = 
        "$Date:   13 Nov 2006 16:13:28  $";
    public static final String LASTMODIFIEDVERSION = 
        "$Revision:   1.0.1.3  $";
    public static final String SOURCETAG           = "$Name:$";
	
	/**
	 * Initialize any data or state required by the parse rules or output rules
	 */
	public ActionResult initRules() {
        //Initialize the acpaRow
        acpaRow = (ACPARow) usccProps.get("ACPA");

		// assumes that the acpaRow for the current file being processed
		// has already been set
		ActionResult rc = null;
		
		rc = initNewLog();
		
 		if (rc != ActionResult.SUCCESS) 
        {
			setStatus(rc);
			return rc;
        }

        writeToLog("We are initializing the MoveUsageFileBetweenMarketRules Class");   

        writeToLog("Finished Executing Init Rules");
        return rc;

	}
	
	  /**
     * Initializes the log.
     * @return SUCCESS, or ERROR if the log could not be opened
     */
    private ActionResult initNewLog() {
        
        try {
            String logPath = (String) usccProps.get("LOGPATH");
            String logName = (String) usccProps.get("LOGNAME");
            String logDest = (String) usccProps.get("LOGDEST");

            if (logPath == null) {
                logPath  =  System.getProperty("TLG_LOG"); 
            }
 
            if (logName == null) {
                logName = "MPSMKTMOVE_" + acpaRow.getFPFC_NXT_FILE_ALIAS() + "_"+ System.getProperty("TLG_MARKET") + "_" + acpaRow.getIDENTIFIER() + "_" + USCCDate.getSysDateTime() + ".log";
            } 
  
            if (logDest == null) {
                logDest = "FILE";
            } 
            
            if (logDest.equals("FILE")) {
                log = new LogWriter(logPath + System.getProperty("file.separator") , logName);
            } else {
                log = new LogWriter();
            }
           
        } catch (Exception e) {
            // the log could not be opened, so report the problem on the console
            e.printStackTrace();
            return ActionResult.ERROR; 
        }

        return ActionResult.SUCCESS;
    }
	
	
    /**
     * Writes log messages to a file 
     */
    protected void writeToLog(String msg) {
        log.println(msg);
    }
    
    /**
     * Process the records parsed from the file
     */
    public ActionResult processRules() {
    	
        writeToLog("Started Executing Process Rules");
        
        File finFile = new File(acpaRow.getFILE_PATH() + "/" + Tfile.replaceAll("DAT$","FIN"));
        String srcFinPath = acpaRow.getFILE_PATH() + "/" + finFile.getName();
        String tarFinPath = MoveProps.getTarfile().replaceAll("DAT$","FIN");
        
        try
        {
            // Copy the data file, then create and copy the fin file
            if ( new CopyFile(MoveProps).ExecuteCopy() )
            {
            	writeToLog("Creating FIN File....");
                finFile.delete();

            	if ( finFile.createNewFile() )
            	{
            		// Move the Fin file to the market_move dir on the target host for this file.
            		MoveProps.setSrcfile(srcFinPath);
            		MoveProps.setTarfile(tarFinPath);
                   	
            		writeToLog("Copying FIN File....");

            		if ( new CopyFile(MoveProps).ExecuteCopy() )
                	{
                        // If the file was copied to the target host
                        // remove it from this host
                        finFile.delete();

                    	writeToLog("Finished Process Rules");
                    	return ActionResult.SUCCESS;
                	}
            		else
            		{
            			writeToLog("Process Error... Move Fin File");
            			return ActionResult.ERROR;
            		}
            	}
        		else
        		{
        			writeToLog("Process Error... Create Fin File");
        			return ActionResult.ERROR;
        		}           	
            }
        }
        catch(IOException io)
        {
    		writeToLog("An Exception was Thrown in Process Rules!!!!!! " + io.getMessage());
    		return ActionResult.ERROR;
      	}
        
   		writeToLog("Process Rules Finished in Error");
    	return ActionResult.ERROR;
    }
    
    /**
     * Parse the records from the file
     */
    public ActionResult parseRules() {
    	
        writeToLog("Started Executing Parse Rules");

    	try
    	{
       		MoveProps = new MoveFileProperties();
       		
       		// Set the source file name on the props bean. This will be used for copying the
       		//  files around.
       		MoveProps.setSrcfile(acpaRow.getFILE_PATH() + "/" + acpaRow.getFILE_NAME());
       		writeToLog("Source File..." + MoveProps.getSrcfile());
       		
       		// Set the source host name on the props bean. This will be used for copying the
       		//  files around.
       		MoveProps.setSrchost((String) usccProps.get("HOST"));
       		writeToLog("Source Host..." + MoveProps.getSrchost());

       		// If TLG_MARKET is not in the properties, take it from the system property.
       		if ( usccProps.get("TLG_MARKET") == null )
   			{
       			usccProps.add("TLG_MARKET",System.getProperty("TLG_MARKET"));
   			}
       		
       		// Extract the switch, guider and make the local Target filename
       		String fle = MoveProps.getSrcfile();
       		int start = fle.indexOf("/S") - 4;
       		String sw = fle.substring(start,start+4);
       		writeToLog("Switch Name..." + sw);
       		
       		guider = fle.substring(fle.length() - 2);
       		writeToLog("Guider..." + guider);
       		
       		String tarMarket = acpaRow.getDATA_GROUP().substring(0, 3);
       		
       		// Create the target file name without the full path
       		Tfile = sw + "_" + (String) usccProps.get("TLG_MARKET")+ "_" + tarMarket + "_" + guider + "_" + acpaRow.getIDENTIFIER() + "_" + acpaRow.getWR_REC_QUANTITY() + ".DAT";

       		// Get the root directory on the target host
       		String TarRoot = (String) usccProps.get("TLG_UP_ROOT");
       		
       		// Check if we are running in a production environment and adjust the
       		//  target host and root directory accordingly.
       		if ( ((String) usccProps.get("PROD")).trim().equalsIgnoreCase("P") )
       		{
       			MoveProps.setProduction(true);
       			MoveProps.setTarhost(tarMarket.toLowerCase() + "usg1");
       			TarRoot = TarRoot.replaceAll(((String) usccProps.get("TLG_MARKET")).substring(2),tarMarket.substring(2));
       		}
       		else
       		{
           		// Outside production the target host is this host.
           		MoveProps.setTarhost((String) usccProps.get("HOST"));          			
       		}
       		
       		writeToLog("Target Host..." + MoveProps.getTarhost());
       		
       		// Append the target file and market move directory to the target root. 
       		// This gives us the final full target path and file name
       		MoveProps.setTarfile(TarRoot + "/market_move/" + Tfile);
    		
       		writeToLog("Finished Executing Parse Rules");
       		writeToLog("Target File Name....." + MoveProps.getTarfile());
    	}
      	catch (Exception e)
      	{
      		writeToLog("An Exception was Thrown in Parse Rules!!!!!! " + e.getMessage());
      		return ActionResult.ERROR;
      	}
    	
    	return ActionResult.SUCCESS; 

    }
    
    /**
     * A method that provides control after a record has been processed and serves
     * any cleanup functions required
     */
    public ActionResult termRules() {
        /* Update mpsusagerecmoveaudit table */
		// The Rules class always process one file by instantiating/creating a
		// new instance of it.  Thus, we know the acpa that is in use.

        writeToLog("Started Executing Term Rules");
        // Initialize an instance of the AuditAndControl class that is used
		// to update the ACPA table
        rc = initAuditAndControl();
        
        if ( rc != ActionResult.SUCCESS )
        {
        	setStatus(rc);
        	return rc;
        } 
        
        try
        {
	        // Open a new mpsusagerecmoveaudit table 
	        MpsUsageMoveAuditTable moveAuditTable = new MpsUsageMoveAuditTable((Connection) usccProps.get("CON"));
	        // Create a new MPSUSAGEMOVEAUDIT row
		    
	        MpsUsageMoveAuditRow moveAuditRow = new MpsUsageMoveAuditRow();
		    // Completed status		    
	        moveAuditRow.setFILE_STATUS("DN"); 		   
	        // Source market
	        moveAuditRow.setSOURCE((String) usccProps.get("TLG_MARKET"));
	        // Target market
	        moveAuditRow.setTARGET(acpaRow.getDATA_GROUP().substring(0, 3));
	        // Path
	        moveAuditRow.setFILE_PATH(acpaRow.getFILE_PATH());
	        //SourceIdentifer
	        moveAuditRow.setSRCIDENTIFIER(ac.GetNextIdentifier());
	        // # of records moved 
	        moveAuditRow.setNUMRECS(acpaRow.getWR_REC_QUANTITY());
	        // File Name
	        moveAuditRow.setFILE_NAME(acpaRow.getFILE_NAME());
	        //TargetIdentifer
	        moveAuditRow.setTARIDENTIFIER(acpaRow.getIDENTIFIER());
	        //Service Code
	        moveAuditRow.setDL_SERVICE_CODE("AAAAA");
	        //Guider
	        moveAuditRow.setGUIDER(guider);

	        // Add a row to the MPSUSAGEMOVEAUDIT tavle
	        moveAuditTable.AddRow(moveAuditRow);
	        writeToLog("MpsUsageMoveAuditTable has been updated with file status DN.");
	        
	        // Set the ACPA file status to "CO"
	        // complete status based
	        acpaRow.setFILE_STATUS("CO");
	        acpaRow.setBALANCE_DATE(USCCDate.getSysDateTime());
	        
		    // Update the ACPA table with the current ACPA record 
	        ac.endInputUpdateStatus(acpaRow);
		    ac.commit();          
    
	        writeToLog("ACPA set to CO status for this file.");
    
        }
        catch (Exception ae)
        {
        	try
        	{
		    	acpaRow.setFILE_STATUS("AF");
		        // Update the ACPA table with the current ACPA record
		        ac.endInputUpdateStatus(acpaRow);
		        ac.commit();
        	}
        	catch(Exception e)
    		{
	    		writeToLog("An Exception was Thrown in Term Rules for ac_processing_accounting!!!!!! " + e.getMessage());
    		}
        	
    		writeToLog("An Exception was Thrown in Term Rules!!!!!! " + ae.getMessage());
    		return ActionResult.ERROR;
      	}
        writeToLog("Finished Executing Term Rules");
        return ActionResult.SUCCESS;
	}

	private ActionResult initAuditAndControl()
	{
	    // Create a new instance of the AuditAndControl class
		try
		{
	        ac = new AuditAndControl("mpgd_100mn", log);
		}
		catch (Exception e)
		{
    		writeToLog("An Exception was Thrown in initAuditAndControl!!!!!! " + e.getMessage());
    		return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}
 
    /**
     * Output rules; nothing to do for this rule set.
     */
    public ActionResult outputRules() {
        return ActionResult.SUCCESS;
    }
	
    /**
     * Used to set the status for the current record (records) during processing
     * @param rs the status to set
     */
    public void setStatus(ActionResult rs) {
    	status = rs;
    }		
	
    /**
     * Used to set the USCCProperties object for this rule set
     * @param props USCCProperties
     */
    public void setProperties(USCCProperties props) {
    	usccProps = props;
    }
    
    /**
     * Used to return the Move Properties object for this file
     * @return MoveFileProperties object
     */
    public MoveFileProperties getMoveProps() {
    	return MoveProps;
    }

    /**
     * Used to return the Guider substring from the file name being proceesed
     * @return the guider string
     */
    public String getGuider() {
    	return guider;
    }
}
