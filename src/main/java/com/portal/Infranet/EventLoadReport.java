/*
 * Builds a comma-separated error report from event files that the audit and control table marks
 * for reload. main takes an optional report directory and file name, opens a log, connects through
 * AuditAndControl and collects the matching rows; processErrorFiles then parses each row's error
 * file with a RecordParser and writes one report line per record, using the account status looked
 * up by MSID. All state lives in static fields, so initParams must run for a row before its file
 * is parsed, and openReportFiles must run before any line is written. Any failure logs, closes the
 * report and connection, and exits with 255.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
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
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class EventLoadReport{

  public static final String LASTMODIFIEDDATE    = "$Date:   04 Oct 2006 15:26:30  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";
  public static final String LASTMODIFIEDBY      = "$Author:   pvcs  $";  

	/**
	 * Separate JDBC connection used only while initRecordParser builds a parser; it is opened and
	 * closed on each call.
	 */
	private static Connection con = null;
	private static AuditAndControl ac=null;
	private static LogWriter log = null;
	private static String reportOutputFilePath = null;
	private static String reportOutputFileName = null;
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
	 * Opened by openReportFiles and closed by either processReportFiles or cleanUp.
	 */
	private static PrintWriter reportFile;
	/**
	 * Counts report lines across all files; when it is still zero at the end, the report file is
	 * deleted.
	 */
	private static int errorCnt=0;

	/**
	 * Holds AuditRow entries from FindfromDB and is emptied once processing finishes.
	 */
	private static Vector files = new Vector();
	private static String service = null;
	/**
	 * Never reassigned after initialisation, so a run that reaches the end of main exits with 0.
	 */
	private static int status=0;
	

	/**
	 * Used as the prefix of the log file name.
	 */
	private static String programName="ErrorReport";

	/**
	 * args[0] replaces the default report directory, and args[1] is a bare file name that
	 * openReportFiles joins to that directory.
	 */
	public static void main(String args[]){

		if (args.length > 0){
			reportOutputFilePath=args[0];
			if (args.length > 1)
				reportOutputFileName=args[1];
		}


		//Init SysInfo
		//
		SysInfo.init();

		//Open Log File for Writting
		//
		openLogFile();

		//Log contents of Jar File for ClassPath
		//
		JarUtils jar=new JarUtils(log);
		jar.DisplayJarFileContents("Maf.jar");

		//Create New Audit and Control Object
		//
		ac = new AuditAndControl(log);

		//Open Connection to the Database
		//
		if (ac.OpenConnection() == false){
			// Uses the same exit code, 255, as every other fatal path.
			log.println("Cannot Connect to Infranet...exiting...");
			System.exit(255);
		}


		//Find files that needs to be reloaded...
		//
		log.println("Searching for files to process....");
		// Replaces the files vector with the rows returned from the audit table.
		searchforErrorFilesToProcess();

		//Process the error files
		//
		processErrorFiles();

		//Close the Connection to the Audit and Control DB
		//
		ac.CloseConnection();

		System.exit(status);
	}

	/**
	 * Opens the report once and then handles each row in turn. An IOException logs the current
	 * file name and exits. That name is null if the failure happened before the first file, for
	 * example while opening the report. Any other exception, such as a non-numeric error code,
	 * calls SetFileStatus("RD") on the current row before exiting.
	 */
	public static void processErrorFiles(){
		String filetoProcess=null;
		AuditRow rw=null;

		// With an empty list, no report file is created or deleted.
		if (files.size() > 0){
			try{
				//Open the report file
				openReportFiles();
				
				for (int cnt=0; cnt < files.size(); cnt++){
					rw = (AuditRow)files.elementAt(cnt);
					// Reloads the properties for every row, so the field names follow that row's
					// file format.
					initParams(rw);

					filetoProcess = getErrorLog(rw);

					//Process this file
					//
					log.println("Processing: "+filetoProcess);
				
					//Init the RecordParser
					RecordParser recordParser=initRecordParser(rw.GetFileFormat(), "Iel", filetoProcess);
					// initRecordParser returns null on any parse failure, and that is turned into
					// an IOException here.
					if (recordParser==null)
						throw new IOException("Cannot parse "+filetoProcess+" with File Format: "+rw.GetFileFormat());
					
					//For each record...
					while (recordParser.hasMoreRecords()){	
						Record rec= recordParser.getNextRecord();
						
						// The ERRORCODE field is added to every record by initRecordParser, and it
						// is trimmed because Integer.parseInt below rejects surrounding spaces.
						String errorCode=rec.getField("ERRORCODE").toString().trim();
						// Rewrites the date from the pattern configured for this format into the
						// fixed report pattern MM/dd/yy HH:mm:ss.
						String dt=USCCDate.ConvertDateFormat(rec.getField(dateFieldName).toString(), dateFieldFormat, "MM/dd/yy HH:mm:ss");
						
						//GET MAIN ACCOUNT STATUS
						Hashtable results=ac.getAccountStatus(rec.getField(mSIDFieldName).toString().trim(), service);
						
						
						//PRINT OUT PRIMARY INFO
						reportFile.print(results.get("Status")+","+results.get("MDN")+",");
						reportFile.print(rec.getField(mSIDFieldName).toString().trim()+",");
						reportFile.print(dt+",");
						// Prints the configured _EVENT_TYPE value itself rather than reading a
						// field from the record.
						reportFile.print(eventTypeFieldName+",");

						// Formats without a _CHARGE_AMT property report a charge of 0.0.
						if (chargeAmtFieldName==null)
							reportFile.print("0.0,");
						else
							reportFile.print(rec.getField(chargeAmtFieldName).toString().trim()+",");
						
						//PRINT OUT ERROR INFO
						reportFile.print(errorCode+",");
						// The raw code is mapped to another code first, and that code is then
						// turned into a description.
						reportFile.print(UELFile.ConvertErrorCodetoDesc(UELFile.ConvertUELErrorToUSCCError(Integer.parseInt(errorCode))));
						
						//PRINT OUT OPTIONAL INFO					
						Field eifld = rec.getField("EI");
						// A missing optional field still prints a comma, which keeps every line at
						// the 18 columns of the header.
						if (eifld != null)
							reportFile.print(","+rec.getField("EI").toString().trim());
						else
							reportFile.print(",");
							
						Field pmfld = rec.getField("PM");
						if (pmfld != null)
							reportFile.print(","+rec.getField("PM").toString().trim());
						else
							reportFile.print(",");
							
						Field pnfld = rec.getField("PN");
						if (pnfld != null)
							reportFile.print(","+pnfld.toString().trim());
						else
							reportFile.print(",");
							
						Field nmfld = rec.getField("NM");
						if (nmfld != null)
							reportFile.print(","+nmfld.toString().trim());
						else
							reportFile.print(",");
							
						Field cdatefld = rec.getField("CDATE");
						if (cdatefld != null)
							reportFile.print(","+cdatefld.toString().trim());
						else
							reportFile.print(",");
							
						Field mdfld = rec.getField("message_type");
						if (mdfld != null)
							reportFile.print(","+mdfld.toString().trim());
						else
							reportFile.print(",");
							
						Field rind = rec.getField("roaming_ind");
						if (rind != null)
							reportFile.print(","+rind.toString().trim());
						else
							reportFile.print(",");
							
						Field hsid = rec.getField("home_sid");
						if (hsid != null)
							reportFile.print(","+hsid.toString().trim());
						else
							reportFile.print(",");
							
						Field ssid = rec.getField("serve_sid");
						if (ssid != null)
							reportFile.print(","+ssid.toString().trim());
						else
							reportFile.print(",");

						// The last column uses println, which ends the report line.
						Field cid = rec.getField("carrier_id");
						if (cid != null)
							reportFile.println(","+cid.toString().trim());
						else
							reportFile.println(",");	
							
						errorCnt++;					
					}	
					
					log.println(filetoProcess+" has completed successfully.");
					log.println("");
					
				}
				
	      
			}catch (IOException io){
				// Exits right away, so any rows after the failing one are not processed.
				log.println(filetoProcess+" has completed with failure.");
				log.println(io.getMessage());
				log.println("");
				cleanUp();
				System.exit(255);
			}catch (Exception e){
				rw.SetFileStatus("RD");
				log.println(e.getMessage());
				log.println("");
				cleanUp();
				System.exit(255);
			}
			
	    //clear the list of files to process
      files.removeAllElements();
      // Closes the report, and deletes it if no line was written.
      processReportFiles();	  
		}

	}
	
	/**
	 * Deletes the partial report so that a failed run leaves no output, and ignores any errors
	 * while closing.
	 */
	private static void cleanUp(){
		//close all files...
		try{
			if (reportFile != null){	
				reportFile.close();
				File f = new File(reportOutputFileName);
				f.delete();
			}
		}catch (Exception ex){}
	
		
		//close database connection
		ac.CloseConnection();
		
	}
	/**
	 * LOG_DIRECTORY and MARKET must both be set, and the messages go to standard output because no
	 * log exists yet. The name is built as ErrorReport_<MARKET>_<sysdatetime>.log.
	 */
	private static void openLogFile(){

		//Make sure the LOG_DIRECTORY is defined
		//
		if (SysInfo.props.getProperty("LOG_DIRECTORY") == null){
			System.out.println("");
			System.out.println("Missing Property Value: LOG_DIRECTORY");
			System.out.println("");
			System.exit(255);
		}

		//Make sure the MARKET is defined
		//
		if (SysInfo.props.getProperty("MARKET") == null){
			System.out.println("");
			System.out.println("Missing Property Value: MARKET");
			System.out.println("");
			System.exit(255);
		}

		//Open Log File
		//
		String logFilePath=SysInfo.props.getProperty("LOG_DIRECTORY")+
		System.getProperty("file.separator");
		String logFileName=programName+"_"+SysInfo.props.getProperty("MARKET")+"_"+USCCDate.getSysDateTime()+".log";

		try{
			log=new LogWriter(logFilePath, logFileName);
		}catch(Exception e){
			System.out.println("");
			System.out.println("Cannot Open Log File: "+logFilePath+logFileName);
			System.out.println(e.getMessage());
			System.exit(255);
		}
	}

	/**
	 * Reads config/Properties.txt from the file system when the UNIT system property is set, and
	 * otherwise from the jar. Keys are prefixed with the row's file format, so format X reads
	 * X_DATE_FIELD, X_DATE_FIELD_FORMAT, X_MSID, X_EVENT_TYPE, the optional X_CHARGE_AMT, and
	 * XService, which has no underscore. Every required key that is missing throws an IOException.
	 */
	private static void initParams(AuditRow row) throws IOException{
		Properties props=null;
		PropertiesReader reader=new PropertiesReader();

		if (System.getProperty("UNIT")!=null){
			props=reader.read ("config/Properties.txt");
		}else{
			props=reader.readFromJar("/config/Properties.txt");
		}

		String dateField=row.GetFileFormat()+"_DATE_FIELD";
		dateFieldName=props.getProperty(dateField);
		if (dateFieldName==null)
			throw new IOException("Cannot Find "+"DATE_FIELD"+" Param in Properties file for File Format: "+row.GetFileFormat());
		// Turns embedded newlines into spaces and then trims, so a value that spans lines becomes
		// one clean field name.
		dateFieldName = dateFieldName.replace('\n', ' ').trim();

		dateFieldFormat=props.getProperty(row.GetFileFormat()+"_DATE_FIELD_FORMAT");
		if (dateFieldFormat==null)
			throw new IOException("Cannot Find "+"DATE_FIELD_FORMAT"+" Param in Properties file for File Format: "+row.GetFileFormat());
		dateFieldFormat = dateFieldFormat.replace('\n', ' ').trim();
			
		mSIDFieldName=props.getProperty(row.GetFileFormat()+"_MSID");
		if (mSIDFieldName==null)
			throw new IOException("Cannot Find "+row.GetFileFormat()+"_MSID"+" Param in Properties file");
		mSIDFieldName = mSIDFieldName.replace('\n', ' ').trim();

		eventTypeFieldName=props.getProperty(row.GetFileFormat()+"_EVENT_TYPE");
		if (eventTypeFieldName==null)
			throw new IOException("Cannot Find "+row.GetFileFormat()+"_EVENT_TYPE"+" Param in Properties file");
		eventTypeFieldName = eventTypeFieldName.replace('\n', ' ').trim();

		// Optional, so a null value is kept and checked later when the charge column is printed.
		chargeAmtFieldName=props.getProperty(row.GetFileFormat()+"_CHARGE_AMT");
		if (chargeAmtFieldName!=null)
			chargeAmtFieldName=chargeAmtFieldName.replace('\n', ' ').trim();
		
		service=props.getProperty(row.GetFileFormat()+"Service");
		if (service==null)
			throw new IOException("Cannot Find "+row.GetFileFormat()+"Service"+" Param in Properties file");
		service = service.replace('\n', ' ').trim();	
	}
	
	private static void searchforErrorFilesToProcess(){
		//Find all error files in the Audit and Control table that
		//should be reloaded
		files = ac.FindfromDB("EventRecycle", "RD", "FILE_FORMAT", false);
	}
	
	/**
	 * When no directory was passed, it defaults to OUTPUT_HOME/mps/rpt. For example, OUTPUT_HOME
	 * "/out" on Unix gives "/out/mps/rpt".
	 */
	private static void openReportFiles() throws IOException{

		if (reportOutputFilePath==null)
			reportOutputFilePath=System.getProperty("OUTPUT_HOME")+
			System.getProperty("file.separator")+"mps"+System.getProperty("file.separator")+
			"rpt";
			
		try{
			// With no name argument, the name is up.datasvcs_event_load_error.<yyyyMMdd>.layout;
			// otherwise the argument is appended to the directory. Any exception here is swallowed
			// and the name is left as it was.
			if (reportOutputFileName==null)
				reportOutputFileName = reportOutputFilePath+System.getProperty("file.separator")+"up.datasvcs_event_load_error."+
			    USCCDate.ConvertDateFormat(USCCDate.getSysDateTime(), "yyyyMMddHHmmss", "yyyyMMdd")+
			    ".layout";
			else
				reportOutputFileName = reportOutputFilePath+System.getProperty("file.separator")+reportOutputFileName;
		}catch(Exception ex){
			
		}
		    
	    
		
		// FileWriter truncates an existing file of the same name.
		reportFile = new PrintWriter(new FileWriter(reportOutputFileName));
		
		// There are 18 header columns: six primary, two error, and ten optional, matching the
		// fields printed per record.
		StringBuffer header = new StringBuffer();		
		header.append("Account Status, MDN, MSID,Event Date,Event Type,Charge Amt,");
		header.append("Error Code,Error Code Desc, Transaction ID, Price Method,");
		header.append("Part Number, Description, Transaction Date, Message Direction,");
		header.append("Roaming Ind,Home SID, Serve SID, Carrier ID");
		
		reportFile.println(header.toString());
		
	}
	
	/**
	 * Must run after every line is written, because it closes the writer before deciding whether
	 * to delete.
	 */
	private static void processReportFiles(){
		
		reportFile.close();
		File reportfile = new File(reportOutputFileName);
		
		//if there were no errors, delete the report file...
		if (errorCnt==0)
			reportfile.delete();
	}


	private static String getErrorLog(AuditRow row){
		return row.GetErrorFile();
	}

	/**
	 * nextAction is passed as "Iel" by processErrorFiles. The JDBC connection is closed on both
	 * the success and the failure path, and any exception becomes a null return. Every record gets
	 * an extra ERRORCODE field of type 0 and length 20.
	 */
	public static RecordParser initRecordParser(String fileType, String nextAction, String inFile){
		//Init Resources
		//
		ResourceParser parser = new ResourceParser("config/Properties.txt",fileType, nextAction);
		RecordParser recordParser=null;
		
		getConnection();
		parser.setConnection(con);		

		//Parse Resource File
		//
		try{
			recordParser=parser.getRecordParser(inFile);
			
			//Add ErrorCode to all records
			ArrayList recs=recordParser.getRecords();
			for (int i=0; i < recs.size(); i++){
				Record rec=(Record)recs.get(i);
				//add error code field
				Field fld = new Field();
				fld.setFieldName("ERRORCODE");
				// Places the new field one position past the record's current field count.
				fld.setFieldIndex(rec.getNumFields()+1);
				fld.setFieldType(0);
				fld.setFieldLength(20);
				fld.setFieldOffset(0);
				fld.setFieldModified(1);
				fld.VerifyFieldStructure();
				rec.addField(fld, fld.getFieldName());
			}
			
			
		}catch (Exception e){
			closeConnection();
			return null;
		}

		closeConnection();
		return recordParser;
	}

	private static void getConnection(){
		try{
			Class.forName("oracle.jdbc.driver.OracleDriver");
			String url = "jdbc:oracle:thin:@" + System.getProperty("INF_DB_HOST") + ":" + SysInfo.props.getProperty("INF_DB_PORT") + ":" + System.getProperty("INF_DB_INSTANCE");
			String user= System.getProperty("INF_DB_USER");
			String pass= System.getProperty("INF_DB_PASS");
			con = DriverManager.getConnection(url, user, pass);
		}catch(ClassNotFoundException e){
			e.printStackTrace(System.out);
		}catch(SQLException se){
			System.out.println("SQL Exeption: "+ se.getMessage());
			se.printStackTrace(System.out);
		}
	}
	
	/**
	 * Leaves con non-null after closing, and ignores any SQLException.
	 */
	private static void closeConnection(){
		try{
			if (con != null)
				con.close();
		}catch(SQLException se){}
	}

}
