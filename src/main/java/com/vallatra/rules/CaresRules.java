/*
 * Runs one input file through audit-and-control bookkeeping and configurable business rules.
 * setProperties must come first, then initRules, which opens the log, connects to audit and
 * control, prepares the statistics row, registers the physical file and builds the record parser,
 * business rules and work record. Each parseRules call reads one record into curRec, and
 * processRules then acts on it. When state is FileHeader a logical file is opened along with the
 * outputs, when it is FileTrailer the logical and physical files are closed, and every record is
 * passed to the business rules. termRules commits the statistics and a "CO" status; a failure
 * after the audit-and-control setup goes through cleanUp, which removes the outputs, rolls back
 * and commits an "AF" status.
 */
package com.vallatra.rules;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AcLogicalFilesRow;
import com.vallatra.AuditAndControl.AcPhysicalFilesRow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.AuditAndControl.TntStatisticalTable;
import com.vallatra.AuditAndControl.TntStatisticalTableRow;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.action.ActionResult;
import com.vallatra.io.AbstractRecordInputStream;
import com.vallatra.io.OutputFile;
import com.vallatra.properties.PropertiesReader;
import com.vallatra.properties.ResourceParser;
import com.vallatra.properties.USCCProperties;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;
import com.vallatra.records.RecordParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Base class for Rules implementations.
 *
 */
public abstract class CaresRules implements Rules {

	public static final String LASTMODIFIEDDATE = "$Date:   27 Jan 2005 14:16:30  $"; 
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    /**
     * Record-kind codes compared against state. state starts at NoRecord and is not changed in
     * this class, and only FileHeader and FileTrailer trigger work in processRules.
     */
    protected static final int NoRecord = 0;
    protected static final int FileHeader = 1;
    protected static final int Header = 2;
    protected static final int Trailer = 3;
    protected static final int regular = 4;
    protected static final int FileTrailer = 5;

    protected int state = NoRecord;

	// audit and control objects
	protected AuditAndControl ac = null;
	protected ACPARow acpaRow = null;
	protected AcLogicalFilesRow AcLogRow = null;
	protected AcPhysicalFilesRow acpRow = null;
	
	/**
	 * Statistics row: parseRules increments its call counter for each record read, and termRules
	 * inserts it.
	 */
	private TntStatisticalTableRow tntRow = null;
	private TntStatisticalTable tntTable = null;
	
	private LogWriter log = null;
	
	protected USCCProperties usccProps = null;

	protected Record curRec = null;
	protected Record hdrRec = null;
	protected Record tlrRec = null;
	
	private AbstractRecordInputStream ris = null;
	
	private ActionResult rc = ActionResult.SUCCESS;
	
	protected Properties props = null;
	
	/**
	 * Counts trailer records; it is passed to endPhysicalFile as the logical-file count.
	 */
	private int LFProcessed = 0;

	private ResourceParser parser = null;
	protected RecordParser recordParser = null;
	protected BusinessRules busrlz = null;
	
	protected boolean[] OutDests;
	
	protected String inputFile = null;
	protected String inputFilePath = null;
	
	protected Record wr = null;
	private int numGuiders = 0;
	
	/**
	 * Map taken from the business rules object. This class adds the TNTSTATISTICAL, ACPA and
	 * ACLOGICAL rows to it so the rules can read them.
	 */
	protected HashMap recs = null;

    /**
     * Each value must be an OutputFile, because cleanUp casts every value and removes its file
     * when outputOpen is true.
     */
    protected HashMap outFiles = new HashMap();

	/**
	 * Counts records read, including header and trailer records; the total goes to endLogicalFile
	 * and endPhysicalFile.
	 */
	protected int recsProcessed = 0;
	protected boolean outputOpen = false;
	
	private ActionResult status = ActionResult.SUCCESS;
	
	/**
	 * Implements Rules#initRules().
	 * @see com.vallatra.rules.Rules#initRules()
	 */
	public ActionResult initRules() {

		// acpaRow must be loaded before initNewLog, because the default log name is built from its
		// alias and identifier.
		acpaRow = (ACPARow) usccProps.get("ACPA");
		ActionResult rc = null;

		// The log must exist before any writeToLog call. Failures up to initAuditAndControl only
		// record the status, because cleanUp needs ac, which does not exist yet.
		rc = this.initNewLog();
		if (rc != ActionResult.SUCCESS) {
            setStatus(rc);
			return rc;
		}

        writeToLog("Executing Initialization Rules");

		writeToLog("Initializing Audit and Control");
		rc = initAuditAndControl();
		if (rc != ActionResult.SUCCESS) {
            setStatus(rc);
			return rc;
		}
		
		writeToLog("Initializing TNT_STATISTICAL_TABLE");
		rc = initTntStatisticalTable();
		if (rc != ActionResult.SUCCESS) {
			// From here on every failure goes through cleanUp, which rolls back through ac and
			// marks acpaRow "AF".
			cleanUp(rc);
			return rc;
		}

		rc = beginPhysicalFile();
		
		if (rc != ActionResult.SUCCESS) {
			cleanUp(rc);
			return rc;
		}
		
		String error = (String) usccProps.get("ERROR");
		String fileType = (String) usccProps.get("FileType");
		String nextAction = (String) usccProps.get("NextAction");

		// Any non-null ERROR value prefixes NextAction; for example "Split" becomes "ErrorSplit"
		// before it is handed to the ResourceParser. The same flag makes beginPhysicalFile skip
		// registering the physical file.
		if (error != null)
			nextAction = "Error" + nextAction;
		
		writeToLog("=======================================================");
		writeToLog("Processing Options:");
		writeToLog("=======================================================");
		writeToLog("Error Flag: " + error);
		writeToLog("File Type: " + fileType);
		writeToLog("File Name: " + acpaRow.getFILE_NAME());
		writeToLog("Next Action: " + nextAction);
		writeToLog("=======================================================");

		
		writeToLog("Initializing Resource Parser Object");
		// Both the record parser and the business rules come from this parser, so it must be built
		// before initIncRecordParser and getBusinessRulesClass.
		parser = new ResourceParser("config/Properties.txt", fileType, nextAction);
		parser.setConnection(ac.getDatabaseConnection());
		
		writeToLog("Initializing Record Parser Object");
        rc = initIncRecordParser();
		if (rc != ActionResult.SUCCESS) {
			cleanUp(rc);
			return rc;
		}
		writeToLog("Initializing Business Rules Object");
		busrlz = parser.getBusinessRulesClass();
		if (rc != ActionResult.SUCCESS) {
			cleanUp(rc);
			return rc;
	    }
		recs = busrlz.getRecs();
		recs.put("TNTSTATISTICAL", tntRow);
		recs.put("ACPA", acpaRow);
		busrlz.setConnection(ac.getDatabaseConnection());
		// Reads NumSplitMarkets into the work record; exceptions from it are not caught here and
		// leave initRules.
		initWorkRecord();
		this.writeToLog("Finished Executing Initialization Rules");

        return rc;
	}
	


	/**
	 * This method initiates a new log object
	 * @return ActionResult
	 */
	private ActionResult initNewLog() {

		try {
			String logPath = (String) usccProps.get("LOGPATH");
			String logName = (String) usccProps.get("LOGNAME");
			String logDest = (String) usccProps.get("LOGDEST");

			// Defaults: the path comes from the TLG_LOG system property. The name is "MAF_" + next
			// alias + "_" + market + "_" + identifier + "_" + current date-time + ".log".
			if (logPath == null)
				logPath = System.getProperty("TLG_LOG");
			
			if (logName == null)
				logName =  "MAF_" + acpaRow.getFPFC_NXT_FILE_ALIAS() + "_" 
						+ System.getProperty("TLG_MARKET") + "_"
						+ acpaRow.getIDENTIFIER() + "_"
						+ USCCDate.getSysDateTime() + ".log";
			
			if (logDest == null)
				logDest = "FILE";
			
			// LOGDEST "FILE" (the default) writes to logPath/logName, "NULL" discards messages,
			// and any other value uses LogWriter's no-argument constructor. Any exception yields
			// ERROR.
			if (logDest.equals("FILE")) {
				log = new LogWriter(logPath + System.getProperty("file.separator"), logName);
			} else if (usccProps.get("LOGDEST").equals("NULL")) {
				log = new LogWriterNull();
			} else {
				log = new LogWriter();
			}
			
		} catch (Exception e) {
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}		
	
	protected void writeToLog(String msg) {
		log.println(msg);
	}
	
	/**
	 * This method is called by initRules to create an audit and control object
	 * @return ActionResult
	 */
	private ActionResult initAuditAndControl() {

		try {
			ac = new AuditAndControl("MAF2COLL", log);
		} catch (Exception e) {
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}
		
	private ActionResult initTntStatisticalTable() {

		try {

			tntTable = new TntStatisticalTable(ac.getDatabaseConnection());
			String nxtFileAlias = acpaRow.getFPFC_NXT_FILE_ALIAS();
			
			// A trailing "ERR" is removed before the statistics lookup, so "XYZERR" looks up
			// "XYZ".
			if (nxtFileAlias.endsWith("ERR"))
				nxtFileAlias = nxtFileAlias.substring(0, nxtFileAlias.length()-3);

			tntRow = tntTable.getXferRow("MAF", nxtFileAlias, "MAF2COLL");

			tntRow.setColumn("FILE_ID", acpaRow.getIDENTIFIER());
			tntRow.setColumn("SUBMARKET", System.getProperty("TLG_MARKET"));
			tntRow.setColumn("JOB_ID", acpaRow.getCUR_JOB_NUMBER());
			// The dates are stored as SQL expression text. The start date must have at least 19
			// characters, or substring throws and the method returns ERROR.
			tntRow.setColumn("JOB_START_DATE", "TO_DATE('" 
						+ acpaRow.getCUR_PGM_STR_DATE().substring(0,19) 
						+ "','YYYY-MM-DD:HH24:MI:SS')");
			tntRow.setColumn("SYS_CREATION_DATE", "SYSDATE");
			tntRow.setColumn("SYS_UPDATE_DATE", "SYSDATE");
			tntRow.setColumn("DL_SERVICE_CODE", "TNT");
			tntRow.setColumn("ROW_NUMBER", 1);
			tntRow.setColumn("ROW_TYPE", "R");
			usccProps.add("TNTSTATISTICAL", tntRow);
			writeToLog("Processing tnt_statistical_table row file_id =  " + acpaRow.getIDENTIFIER());

		} catch (Exception e) {
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}

	private ActionResult beginPhysicalFile() {
		
		String error = (String) usccProps.get("ERROR");
		// acpRow is filled only on this branch, and processHeader reads its identifier.
		if (error == null) {
			try {
				ac.definePhysicalFile(acpaRow.getIDENTIFIER(), acpaRow
					.getFPFC_FILE_FORMAT(), USCCDate.getSysDateTime(), acpaRow
					.getVOL_SER_ID(), "T");
			} catch (Exception e) {
				return ActionResult.ERROR;
			}

			try {
				acpRow = ac.GetAcPhysicalFilesRow(acpaRow.getIDENTIFIER());
			} catch (ACException e1) {
				return ActionResult.ERROR;
			}
		}
		
		return ActionResult.SUCCESS;
	}

	/**
	 * This method initiates an inbound record parser object
	 * @return ActionResult
	 */
	private ActionResult initIncRecordParser() {

		try {
			inputFile = (String) usccProps.get("INPUTFILE");
			inputFilePath = (String) usccProps.get("INPUTFILEPATH");

			// The full input path is INPUTFILEPATH + the platform separator + INPUTFILE.
			recordParser = parser.getRecordParser(inputFilePath 
				+ System.getProperty("file.separator") + inputFile);
		} catch (Exception e) {
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;	
	}

	/**
	 * This method processes the initial read operation
	 * @return ActionResult
	 */
	public ActionResult parseRules() {

		ActionResult rc = ActionResult.SUCCESS;
		
		try {
		
			// End of input returns COMPLETE without counting. On an exception the pre-increment
			// makes the log show the number of the record that failed.
			if (!recordParser.hasMoreRecords())
				return ActionResult.COMPLETE;
		
		} catch (Exception npe) {
			writeToLog("Exception reading input record: " + ++recsProcessed);
			return ActionResult.ERROR;
		}

		recsProcessed++;
		
		// A progress line is logged every 1000 records, e.g. at 1000 and 2000.
		if ((recsProcessed % 1000) == 0)
			writeToLog(recsProcessed + " records processed");
		
		try {
			curRec = recordParser.getNextRecord();
		} catch (Exception npe) {
			writeToLog("Exception reading input record: " + recsProcessed);
			return ActionResult.ERROR;
		}
		
		if (tntRow != null) {
			tntRow.incrementColumn("Num of Calls in Input Files");
		}
		
    	return rc;	
	}
		
	/**
	 * This method acts as a dispatcher for all internal processing 
	 * that is not output related.
	 * @return ActionResult
	 */
	public ActionResult processRules() {

		ActionResult rc = ActionResult.SUCCESS;

		// Header and trailer work runs before the business rules, and the header or trailer record
		// itself is then also passed to them.
		if (state == FileHeader) {
			rc = processHeader();
			if (rc != ActionResult.SUCCESS) {
				cleanUp(rc);				
				return rc;
			}
		}

		if (state == FileTrailer) {
			rc = processTrailer();
			if (rc != ActionResult.SUCCESS) {
				cleanUp(rc);				
				return rc;
			}
		}
		
		// A NextAction of "Split", in any case, selects splitRules; any other value selects
		// businessRules. NextAction must be set. An exception from the business rules ends the file
		// in error.
		try {
			if (((String)usccProps.get("NextAction")).equalsIgnoreCase("Split")) 
				busrlz.splitRules(curRec);
			else
				busrlz.businessRules(curRec);
		} catch (RuntimeException re) {
			writeToLog("Exception in business rules: " + re.getMessage());
			rc = ActionResult.ERROR;
		}

		if (rc != ActionResult.SUCCESS) {
			cleanUp(rc);				
			return rc;
		}

        return ActionResult.SUCCESS;
	}
	
	/**
	 * Builds the logical-file row from header fields whose names are read from the HDR*
	 * properties, registers it, and then opens the outputs. A non-numeric block value yields
	 * ERROR. The row created here is the one processTrailer updates, so a header must come before
	 * its trailer.
	 */
	private ActionResult processHeader() {
		
		try {
			AcLogRow = new AcLogicalFilesRow();
			usccProps.add("ACLOGICAL", AcLogRow);
			AcLogRow.setFSRC_SRC_TYPE("AMA");
			AcLogRow.setFSRC_TYPE_ID(acpaRow.getFPFC_FILE_FORMAT());
			AcLogRow.setSYSTEM_RCV_DATE(USCCDate.getSysDateTime());
			AcLogRow.setFPHY_ORIG_FILE_ID(acpRow.getIDENTIFIER());
			AcLogRow.setFSRC_SENSOR_ID(
				curRec.getField((String)usccProps.get("HDRSWITCHID")).toString().trim());
			AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
			AcLogRow.setRCRDNG_START_DATE(
				curRec.getField((String)usccProps.get("HDRAMASRTDATE")).toString());
			AcLogRow.setRCRDNG_END_DATE(
				curRec.getField((String)usccProps.get("HDRAMAENDDATE")).toString());
			AcLogRow.setSTRT_BLOCK(Integer.parseInt(
				curRec.getField((String)usccProps.get("HDRSTARTBLOCK")).toString()));
			AcLogRow.setEND_BLOCK(Integer.parseInt(
				curRec.getField((String)usccProps.get("HDRENDBLOCK")).toString()));
			ac.defineLogicalFile(acpRow, AcLogRow);
			recs.put("ACLOGICAL", AcLogRow);
			// open output files
			writeToLog("Open Output files");
			// The result of openOutputFiles is not checked here.
			openOutputFiles();
			writeToLog("Open Output files ........ OK");
		} catch (NumberFormatException nfe) {
			return ActionResult.ERROR;
		} catch (ACException ace) {
			writeToLog(ace.getMessage());
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}

	private ActionResult processTrailer() {
	
		// The count is raised before parsing, so a trailer that fails to parse is still counted.
		LFProcessed++;

		try {
			AcLogRow.setTRLR_RECORD_COUNT(
				Integer.parseInt(curRec.getField((String)usccProps.get("TLRRECCNT")).toString().trim()));
			AcLogRow.setEND_BLOCK(
				Integer.parseInt(curRec.getField((String)usccProps.get("TLRENDBLK")).toString().trim()));
			// The trailer's switch id, start and end block, records read so far and record count
			// close the logical file; the physical file is then closed as well.
			ac.endLogicalFile(AcLogRow, 
				curRec.getField((String)usccProps.get("TLRSWITCHID")).toString().trim(), 
				Integer.parseInt(curRec.getField((String)usccProps.get("TLRSTARTBLK")).toString().trim()), 
				Integer.parseInt(curRec.getField((String)usccProps.get("TLRENDBLK")).toString().trim()), 
				recsProcessed, 
				Integer.parseInt(curRec.getField((String)usccProps.get("TLRRECCNT")).toString().trim()));
			endPhysicalFile(curRec);
		} catch (NumberFormatException e) {
			return ActionResult.ERROR;
		} catch (ACException e) {
			// This message goes to standard output, not to the log.
			System.out.println(e.getMessage());
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}
	
	/**
	 * This method acts as a dispatcher for all outbound processing. 
	 * @return ActionResult
	 */
	public ActionResult outputRules() {
		return null;
	}

	/**
	 * This method finalizes processing for the initializing module.
	 * @return ActionResult
	 */
	public ActionResult termRules() {

		// The statistics insert, output close and "CO" status all land in one commit. An
		// ACException or a failed output close goes through cleanUp and returns ERROR.
		try {	
			tntTable.insert(tntRow);
			// closeOutput returns null in this class, which is not ERROR, so only an override can
			// fail this step.
			if (closeOutput() == ActionResult.ERROR) {
				cleanUp(ActionResult.ERROR);
				return ActionResult.ERROR;
			}
			acpaRow.setFILE_STATUS("CO");
			ac.endInputUpdateStatus(acpaRow);
			ac.commit();
		} catch (ACException ae) {
			cleanUp(ActionResult.ERROR);
			return ActionResult.ERROR;
		}
		// A failure while closing the session is only logged, and the result stays SUCCESS because
		// the commit has already been made.
		try {
			ac.closeDbSession();
		} catch (Exception e) {
			writeToLog("Exception closing database session: " + e.getMessage());
		}

		return ActionResult.SUCCESS;
	}
	
	protected void endPhysicalFile(Record rec) throws ACException {
		// The trailer count comes from curRec. The arguments are the identifier, records read, the
		// trailer count, trailers seen, 1, and the current date-time.
		ac.endPhysicalFile(acpaRow.getIDENTIFIER(), recsProcessed, 
		Integer.parseInt(curRec.getField((String)usccProps.get("TLRRECCNT")).toString().trim()), 
			LFProcessed, 1,  USCCDate.getSysDateTime());
	}

	public void setProperties(USCCProperties props) {
		this.usccProps = props;
	}		
	
	public int getRecordState() {
		return this.state;
	}
	
	/**
	 * Hook for subclasses; this version does nothing and returns null.
	 */
	protected ActionResult openOutputFiles() {
		return null;
	}

	protected ActionResult closeOutput() {
		return null;
	}

	/**
	 * This method can be used by an implementing class to delete 
	 * the output files after an error occurs, roll back and mark
	 * the input file as failed.
	 * @param rs
	 */
	protected void cleanUp(ActionResult rs) {
	    // The status is recorded first. Outputs are removed only when outputOpen is set, and the
	    // rollback drops uncommitted work before the "AF" status is committed on its own. An
	    // ACException or IOException skips the remaining steps and is not passed to the caller.
	    try {
            setStatus(rs);
    		if (outputOpen) {
    			Object[] files = outFiles.values().toArray();
                for (int cnt = 0; cnt < files.length; cnt++) {
    				OutputFile out = (OutputFile) files[cnt];
    				out.removeFile();
    			}
    		}
    		ac.rollback();
    		acpaRow.setFILE_STATUS("AF");
    		writeToLog("Setting File Status to " + acpaRow.getFILE_STATUS()
    					+ " for Identifier " + acpaRow.getIDENTIFIER());
    		writeToLog("File " + acpaRow.getFILE_NAME() + " has finished in error.");
    		ac.endInputUpdateStatus(acpaRow);
    		ac.commit();
    		ac.closeDbSession();
    		writeToLog("Thread finished in Error");
		} catch (ACException e) {
		} catch (IOException io) {
        }
		return;
	}

    public void setStatus(ActionResult rs) {
        status = rs;
    }

    public ActionResult getStatus() {
        return status;
    }
    
	/**
	 * The properties file is read from the file system when the UNIT system property is set, and
	 * from the jar otherwise. A missing NumSplitMarkets entry throws NullPointerException, and a
	 * non-numeric one throws NumberFormatException.
	 */
	private void initWorkRecord() {
		RecordLayoutParser parser = new RecordLayoutParser(ac.getDatabaseConnection());

		wr = parser.getLayout("CARES", "WR");
        PropertiesReader reader = new PropertiesReader();
        if (System.getProperty("UNIT") != null)
            props = reader.read("config/Properties.txt");
        else
        	props = reader.readFromJar("/config/Properties.txt");
		String num = ((String) props.get("NumSplitMarkets")).trim();
		wr.getField("num_mkts").setFieldData(Integer.parseInt(num));
	}
}
