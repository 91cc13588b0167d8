/*
 * Recycles event records that earlier failed to load. It asks the audit-and-control store for rows
 * in state RD and reads each row's error file with a record parser built for that row's format.
 * Records whose event date CompareDates ranks as 1 against a retention cutoff are rewritten into a
 * .tmp copy that replaces the error file. All other records are dropped and written as CSV lines
 * to one purge report shared by the whole run. Static fields carry per-format settings and open
 * writers between steps, so initParams and openReportFiles must run before records are read, and
 * each row's final status (CO, RD or AF) is written back to the store.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.io.OutputFile;
import com.vallatra.properties.PropertiesReader;
import com.vallatra.properties.ResourceParser;
import com.vallatra.records.Record;
import com.vallatra.records.RecordParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

public class EventLoadRecycleProcess
	{

    public static final String LASTMODIFIEDDATE = "$Date:   10 Oct 2006 14:52:56  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.5.2  $";
    public static final String LASTMODIFIEDBY = "$Author:   buildacct  $";
    /**
     * Audit-and-control handle: opened in main, used to find rows and write back their statuses,
     * closed at the end of main.
     */
    private static AuditAndControl ac = null;
	private static LogWriter log = null;
	private static String errorOutputFilePath;
	private static String errorOutputFileName;
    private static String purgeOutputFilePath = null;
    private static String purgeOutputFileName = null;
	private static String dateFieldName;
	private static String dateFieldFormat;
	private static String mSIDFieldName;
	private static String eventTypeFieldName;
	private static String chargeAmtFieldName;
	/**
	 * Opened on the first processed row and reused for all later rows, so one report covers the
	 * whole run; stays null when no row was processed.
	 */
	private static PrintWriter purgeFile = null;
	/**
	 * Kept records in the current file; reset before each file is read, and afterwards it decides
	 * whether the row ends as CO or RD.
	 */
	private static int errorCnt = 0;
    /**
     * Purge lines written across all files in this run; when it is still 0 at the end,
     * processReportFiles deletes the report.
     */
    private static int purgeCnt = 0;
	private static Vector files = new Vector();
	/**
	 * Day offset passed to getAdjustedSysDateTime to form the retention cutoff; -40 unless
	 * NUM_PURGE_DAYS is set.
	 */
	private static int purgeDays = -40;
	private static String programName = "ErrorRecycle";
	private static OutputFile errorFile = null;
	/**
	 * JDBC connection lent to a ResourceParser; opened and closed again inside each
	 * initRecordParser call.
	 */
	private static Connection con = null;

	/**
	 * Arguments are optional: args[0] replaces RPT_DIRECTORY as the purge report directory, and
	 * args[1] replaces the default dated report name.
	 */
	public static void main(String[] args)
		{
		AuditRow rw;
		String filetoProcess = null;
        // When any argument is given, args[0] (report directory) is read; args[1] (report file
        // name) is read only when a second argument is given.
        if(args.length>0)
            {
            purgeOutputFilePath = args[0];
            if(args.length>1) purgeOutputFileName = args[1];
            }

		// Initialize System Properties
		SysInfo.init();
		// Must run before anything that logs, since log stays null until it succeeds; it exits
		// with code 255 when settings are missing.
		openLogFile();

		// now, display contents of jar files
		JarUtils jar = new JarUtils(log);
		jar.DisplayJarFileContents("Maf.jar");

        // open audit-and-control support object
        ac = new AuditAndControl(log);
        if (!ac.OpenConnection())
        	{
        	log.println("Cannot Connect to Infranet...exiting...");
        	System.exit(255);	
        	}

        // get list of files to process
        log.println("Searching for files to process....");
        // Replaces the files vector with the rows found in state RD.
        searchforFilesToProcess();

        // did we find some?
        if (files.size() > 0)
        	{
        	// yes, process 'em
        	for (int cnt = 0; cnt < files.size(); cnt++) {
				// Each row runs inside its own try, so a failure only marks that row AF and the
				// loop moves on to the next one.
				rw = (AuditRow)files.elementAt(cnt);
				try
					{
					// initialize processing parameters for this file format
					initParams(rw);

					// initialize reporting files
					openReportFiles(rw);

					// get error file to process
					filetoProcess = getErrorLog(rw);
					log.println("Recycling: " + filetoProcess);

					// initialize record-parser for input file
					RecordParser recordParser = initRecordParser(rw.GetFileFormat(),"Iel",filetoProcess);
					Record rec;

					// process input file's records
					errorCnt=0;
					// The input's own delimiter is reused for the rewritten lines, so the .tmp
					// file keeps the input layout.
					char delimiter = recordParser.getFieldParser().getDelimiter();

					while (recordParser.hasMoreRecords())
						{
						// for each record in inbound stream...
						rec = recordParser.getNextRecord();
						Field fl;
						// Event date normalised to MM/dd/yy HH:mm:ss; the same string fills the
						// Event Date column of the purge report.
						String dt = USCCDate.ConvertDateFormat(rec.getField(dateFieldName).toString(),dateFieldFormat,"MM/dd/yy HH:mm:ss");
						// Cutoff recomputed for every record from the current date-time shifted by
						// purgeDays days.
						String modDT = USCCDate.getAdjustedSysDateTime(Calendar.DATE, purgeDays);
						// A result of 1 keeps the record for another recycle pass; any other
						// result purges it to the report.
						if (USCCDate.CompareDates(dt,"MM/dd/yy HH:mm:ss",modDT,"yyyyMMddHHmmss") == 1) {
							// rebuild the record
							errorCnt++;
							// Each field's data bytes are written followed by the delimiter, so
							// every rewritten line also ends with a trailing delimiter.
							for (int i = 0;i<rec.getNumFields();i++)
								{
								fl = rec.getField(i);
								errorFile.write(fl.Buffer,fl.getFieldDataLength());
								errorFile.write((byte)delimiter);																				
								}
							errorFile.writenewline();
						}
						else 
							{
							// setup the report record	
							// msid
							purgeFile.print(rec.getField(mSIDFieldName).toString().trim() + ",");				
							// event date
							purgeFile.print(dt + ",");
							// event type
							purgeFile.print(eventTypeFieldName+",");
							// charge amount
							if (chargeAmtFieldName == null) 
							{
							   // Formats without a _CHARGE_AMT property report a zero charge.
							   purgeFile.print("0.0,");
							}
							else
							{
							   purgeFile.print(rec.getField(chargeAmtFieldName).toString().trim() + ",");
							}
							// error code
							String errorCode = rec.getField("ERRORCODE").toString().trim();
							// The code is printed raw and then as a description through two
							// UELFile conversions; a non-numeric code makes parseInt throw, and
							// the row ends as AF.
							purgeFile.print(errorCode+",");
							// error desc
							purgeFile.print(UELFile.ConvertErrorCodetoDesc(UELFile.ConvertUELErrorToUSCCError(Integer.parseInt(errorCode))));
                            // pn - part number
                            Field pnfld = rec.getField("PN");
                            // Each optional column prints an empty value when the layout lacks the
                            // field. That keeps every line at the header's 14 columns: six fixed
                            // values plus eight optional ones.
                            if (pnfld != null)
                                {
                                purgeFile.print("," + pnfld.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // nm - description
                            Field nmfld = rec.getField("NM");
                            if (nmfld != null)
                                {
                                purgeFile.print("," + nmfld.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // cdate - transaction date
                            Field cdatefld = rec.getField("CDATE");
                            if (cdatefld != null)
                                {
                                purgeFile.print("," + cdatefld.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // message_type - message direction
                            Field mdfld = rec.getField("message_type");
                            if (mdfld != null)
                                {
                                purgeFile.print("," + mdfld.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // roaming_ind - roaming indicator
                            Field rind = rec.getField("roaming_ind");
                            if (rind != null)
                                {
                                purgeFile.print("," + rind.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // home_sid - home system identifier
                            Field hsid = rec.getField("home_sid");
                            if (hsid != null)
                                {
                                purgeFile.print("," + hsid.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // serve_sid - serving system identifier
                            Field ssid = rec.getField("serve_sid");
                            if (ssid != null)
                                {
                                purgeFile.print("," + ssid.toString().trim());
                                }
                            else
                                {
                                purgeFile.print(",");
                                }
                            // carrier_id - carrier identifier
                            Field cid = rec.getField("carrier_id");
                            if (cid != null)
                                {
                                // The last column ends the line with println.
                                purgeFile.println("," + cid.toString().trim());
                                }
                            else
                                {
                                purgeFile.println(",");
                                }

                            purgeCnt++;
                            }
										
						// get next record from input
						}

					// all done processing records.
					errorFile.closeFile();
					// rewrite or remove input file, also mv modified file
					if(errorCnt==0)
						{
						// update control record - successfully completed state
						rw.SetFileStatus("CO");
						// No record was kept, so the .tmp copy is discarded and the original error
						// file stays in place.
						String fileToRemove = rw.GetErrorFile()+".tmp";
						Utils.unlinkFile(fileToRemove);
						}
					else
						{
						// Kept records replace the original: delete it, rename the .tmp copy into
						// its place, and leave the row in RD so a later run recycles it again.
						String fileToRemove = rw.GetErrorFile();
						Utils.unlinkFile(fileToRemove);
						Utils.mvFile((fileToRemove+".tmp"),fileToRemove);
						// touch a FIN file in the same directory as the
						// file processed. 
						String fileToFIN = rw.GetFilePath() + System.getProperty("file.separator") +
										   Utils.RemoveExtensionfromFileName(rw.GetFileName()) + ".FIN";
										   
						// The FIN marker is written to the processed file's directory, named from
						// the file name after RemoveExtensionfromFileName with .FIN appended.
						Utils.touchFile(fileToFIN);
						
						//update status to "ready"
						rw.SetFileStatus("RD");
						}

					log.println(filetoProcess + " has completed successfully.");
					log.println("");
					}
				catch (IOException io)
					{
					// The row is still written back to the audit store after the catch, now with
					// status AF.
					rw.SetFileStatus("AF");
					log.println(filetoProcess + " has completed with failure.");
					log.println(io.getMessage());
					log.println("");
					}
				catch (Exception e)
					{
					log.println(filetoProcess + " has completed with failure.");
					rw.SetFileStatus("AF");
					log.println(e.getMessage());
					log.println("");
					}
				
				// update audit-and-control database to set state of file processed
				ac.UpdateAuditRow(rw);
			}
		
		// all done processing, close the purge report
		processReportFiles();
		// Cleared only after the purge report is closed and every row's status has been written
		// back.
		files.removeAllElements();
        	}

		// signoff database
		ac.CloseConnection();
		}

    /**
     * Both LOG_DIRECTORY and MARKET must be set, or the program exits with 255. The log is named
     * ErrorRecycle_<market>_<system date-time>.log inside LOG_DIRECTORY.
     */
    private static void openLogFile()
    	{
        String logFilePath = null;
        String logFileName = null;
        
        // make sure we have an activity/log file location
        if (SysInfo.props.getProperty("LOG_DIRECTORY") == null)
        	{
			System.out.println("");
			System.out.println("Missing Property Value: LOG_DIRECTORY");
			System.out.println("");
			System.exit(255);
            }

        if (SysInfo.props.getProperty("MARKET") == null)
        	{
			System.out.println("");
			System.out.println("Missing Property Value: MARKET");
			System.out.println("");
			System.exit(255);
            }

        // generate log file path-and-name
        logFilePath = SysInfo.props.getProperty("LOG_DIRECTORY") +
           System.getProperty("file.separator");
        logFileName = programName + "_" +
        	SysInfo.props.getProperty("MARKET") + "_" +
        	USCCDate.getSysDateTime() + 
        	".log";

        // open/create log file writer
        try
        	{log = new LogWriter(logFilePath,logFileName);}
        catch (Exception e)
        	{
			System.out.println("");
			System.out.println("Cannot Open Log File: " + logFilePath + logFileName);
			System.out.println(e.getMessage());
			System.exit(255);
            }
    	}

	/**
	 * Reads settings keyed by the row's file format. For format X it needs X_DATE_FIELD,
	 * X_DATE_FIELD_FORMAT, X_MSID and X_EVENT_TYPE, and a missing one throws IOException, so the
	 * row becomes AF. X_CHARGE_AMT is optional. Each value has newlines replaced by spaces and is
	 * trimmed.
	 */
	private static void initParams(AuditRow row)
		throws IOException
		{
		// determine number of days to retain failed records
		String purgedays = SysInfo.props.getProperty("NUM_PURGE_DAYS");
		// Reread for every row; a non-integer value throws NumberFormatException, which main
		// treats as a failure of that row.
		if (purgedays != null) purgeDays = Integer.parseInt(SysInfo.props.getProperty("NUM_PURGE_DAYS"));

		// get property for the date field name and
		//internal format to support date comparison
		Properties props = null;
		PropertiesReader reader = new PropertiesReader();
		// When the UNIT system property is set, config/Properties.txt is read from the working
		// directory instead of from the jar.
		if(System.getProperty("UNIT") != null)
		{
			// get properties from runtime dir
			props = reader.read("config/Properties.txt");		

		}
		else
		{		
			// get properties from jar file
			props = reader.readFromJar("/config/Properties.txt");	
		}

		String dateField = row.GetFileFormat()+"_DATE_FIELD";
		dateFieldName = props.getProperty(dateField);
		if (dateFieldName==null)
			{
			throw new IOException("Cannot Find DATE_FIELD Param in Properties file for File Format: " + row.GetFileFormat());
			}
        dateFieldName = dateFieldName.replace('\n',' ').trim();

		// get property for the date format
		dateFieldFormat = props.getProperty(row.GetFileFormat()+
			"_DATE_FIELD_FORMAT");
		if (dateFieldFormat==null)
			{
			throw new IOException("Cannot Find DATE_FIELD_FORMAT Param in Properties file for File Format: " + row.GetFileFormat());
			}       
        dateFieldFormat = dateFieldFormat.replace('\n',' ').trim();

        //get property for the msid value
        mSIDFieldName = props.getProperty(row.GetFileFormat()+"_MSID");
        if (mSIDFieldName == null)
            {
            throw new IOException("Cannot Find "+row.GetFileFormat()+"_MSID Param in Properties file");
            }
        mSIDFieldName = mSIDFieldName.replace('\n',' ').trim();

        //get property for the event type value
        eventTypeFieldName = props.getProperty(row.
            GetFileFormat() + "_EVENT_TYPE");
        if (eventTypeFieldName == null)
          {
          throw new IOException(
              "Cannot Find " + row.GetFileFormat() +
              "_EVENT_TYPE Param in Properties file");
          }
        eventTypeFieldName = eventTypeFieldName.replace('\n', ' ').trim();

        //get property for the charge Amt
        chargeAmtFieldName = props.getProperty(row.
            GetFileFormat() + "_CHARGE_AMT");
        if (chargeAmtFieldName != null)
           {
           chargeAmtFieldName = chargeAmtFieldName.replace('\n', ' ').trim();
           }
		}

	private static void searchforFilesToProcess()
		{
		// Fetches rows in status RD for EventRecycle; the result replaces the static vector that
		// main iterates.
		files = ac.FindfromDB("EventRecycle","RD","FILE_FORMAT",false);
		}

	/**
	 * Kept records go to <error file name>.tmp in the error file's directory. The purge report is
	 * opened only on the first call and gets a 14-column header.
	 */
	private static void openReportFiles(AuditRow row)
		throws IOException
		{
		//open error output file
		File outfile  = new File(row.GetErrorFile());
		errorFile = new OutputFile(outfile.getParent(),outfile.getName()+".tmp");
		//open purge file
		if(purgeFile==null)
			{
			/****
			 *		purge file lists the records dropped after the retention period.
			 *
			 ****/
			 try{
				// The directory falls back to RPT_DIRECTORY only when no command-line directory
				// was given. The name is args[1] or the default
				// <dir>/up.datasvcs_event_load_purge.<yyyyMMdd>.layout, and either way it becomes
				// a full path.
				if(purgeOutputFilePath==null) purgeOutputFilePath = SysInfo.props.getProperty("RPT_DIRECTORY");
				if(purgeOutputFileName==null)
					{
					purgeOutputFileName = purgeOutputFilePath + System.getProperty("file.separator")
						+"up.datasvcs_event_load_purge."
						+USCCDate.ConvertDateFormat(USCCDate.getSysDateTime(),"yyyyMMddHHmmss","yyyyMMdd")
						+".layout";
					}
				else
					{
					purgeOutputFileName=purgeOutputFilePath + System.getProperty("file.separator")
					+purgeOutputFileName;
					}
				}
			catch(Exception e)
				{
				}
				// The header's column order matches the order main prints each purge line.
				purgeFile = new PrintWriter(new FileWriter(purgeOutputFileName));
				purgeFile.print("MSID,Event Date,Event Type,");
                purgeFile.print("Charge Amt,Error Code,Error Code Desc, ");
                purgeFile.print("Part Number, Description, ");
                purgeFile.print("Transaction Date,");
                purgeFile.print("Message Direction,Roaming Ind,");
                purgeFile.println("Home SID, Serve SID, Carrier ID");
			}
		}

	/**
	 * Does nothing when no row opened the report; a report with no purge lines is deleted after
	 * closing, so only non-empty reports remain.
	 */
	private static void processReportFiles()
		{
		//close the purge file
		if(purgeFile==null) return;
		purgeFile.close();
		if(purgeCnt==0) Utils.unlinkFile(purgeOutputFileName);
		}


	/**
	 * Builds a parser for the format and next action from config/Properties.txt and lends it a
	 * fresh JDBC connection, which is closed before returning on both paths. It then appends a
	 * 20-character ERRORCODE field to every record layout so main can read each line's error code
	 * by name. On failure it logs and returns null.
	 */
	public static RecordParser initRecordParser(String fileType,String nextAction,String inFile)
		{
		RecordParser recordParser = null;
		ResourceParser parser = null;
		//get parser from configuration
		parser = new ResourceParser("config/Properties.txt",fileType,nextAction);
		// create jdbc connection for the parser to use to get qualfier fields
		getConnection();
		parser.setConnection(con); 

		try {

			recordParser = parser.getRecordParser(inFile);
			// add error code to the fieldparser
			ArrayList recs = recordParser.getRecords();
			Record rec;
			Field fld;
			for(int i = 0;i<recs.size();i++)
				{
				rec = (Record)recs.get(i);
				fld = new Field();
				fld.setFieldName("ERRORCODE");
				// Index taken from the current field count, e.g. a layout with 12 fields gives 13.
				fld.setFieldIndex(rec.getNumFields()+1);
				fld.setFieldType(0);
				fld.setFieldLength(20);
				fld.setFieldOffset(0);
				fld.setFieldModified(1);
				fld.VerifyFieldStructure();
				rec.addField(fld,fld.getFieldName());			
				}

			}
		catch(Exception e) 
			{			
			log.println("Cannot build record parser for " + inFile + ": " + e.toString());
			closeConnection();
			return null;
			}

		closeConnection();
		return recordParser;
		}





	private static String getErrorLog(AuditRow row)
		{
		return row.GetErrorFile();
		}

		// getConnection - obtain JDBC connection
		private static void getConnection()
			{
			try {
				Class.forName("oracle.jdbc.driver.OracleDriver");
		    	String url = "jdbc:oracle:thin:@" + 
		    	   System.getProperty("INF_DB_HOST") + ":" + SysInfo.props.getProperty("INF_DB_PORT") + ":" +
		    	   System.getProperty("INF_DB_INSTANCE");
		       	String user = System.getProperty("INF_DB_USER");
		       	String pass = System.getProperty("INF_DB_PASS");
		  			con = DriverManager.getConnection(url,user,pass);
			} catch (ClassNotFoundException e)
				{
				// Failures are only printed to standard output, and con keeps whatever value it
				// had before.
				e.printStackTrace(System.out);
				}
			catch (SQLException se)
				{
				System.out.println("SQL Exeption: "+se.getMessage());
				se.printStackTrace(System.out);
				}
			}

		// closeConnection - hang up the JDBC connection
		private static void closeConnection()
			{
			// Errors while closing are ignored.
			try
				{con.close();}
			catch (SQLException se)
				{
				}
			}
	}
