/*
 * Batch entry point that recycles event records rejected by earlier loads. It asks the audit table
 * for RD rows waiting on EventRecycle. Each file is parsed by UELErrorFile and its records are
 * decoded through a format-specific In_File class loaded by reflection. Records newer than the
 * purge cutoff go to a fresh per-file error output for reloading; older ones become CSV lines in
 * one shared purge report. State lives in static fields shared across files, so InitParams and
 * OpenReportFiles must run before a file's records are read. ProcessReportFiles runs once after
 * the loop to close, register or delete the outputs.
 */
package com.portal.Infranet;

import InFiles.In_File;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class UELRecycleProcess
{
	public static final String LASTMODIFIEDDATE    = "$Date:   07 May 2004 15:10:04  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
	public static final String LASTMODIFIEDBY      = "$Author:   pvcs  $";
	public static final String SOURCETAG           = "$Name: v26_0 $";

    static AuditAndControl AC = null;
    static LogWriter Log = null;
    static String ErrorOutputFilePath;
    static String ErrorOutputFileName;
    static String PurgeOutputFilePath = null;
    static String PurgeOutputFileName = null;
    /**
     * Every error output opened during the run, keyed by its full file name, so ProcessReportFiles
     * can close and register each one after all files are done.
     */
    static Hashtable ErrorFiles = new Hashtable();
    static Hashtable PurgeFiles = new Hashtable();
	static String DateFieldName;
	static String DateFieldFormat;
	static String MSIDFieldName;
	static String EventTypeFieldName;
	static String ChargeAmtFieldName;  
    
    /**
     * The current file's error output; OpenReportFiles replaces it for each audit row, while the
     * Hashtable keeps the earlier ones.
     */
    static ErrorOutputFile ErrorFile;
    /**
     * Opened on the first call to OpenReportFiles and shared by all files; a null value means it
     * still has to be opened.
     */
    static PrintWriter PurgeFile = null;
    static int ErrorCnt = 0;
    static int PurgeCnt = 0;
    static Vector Files = new Vector();
    /**
     * Day offset passed to getAdjustedSysDateTime to build the purge cutoff; it stays -40 unless
     * NUM_PURGE_DAYS overrides it.
     */
    static int PurgeDays = -40;
    private static String ProgramName = "ErrorRecycle";

	/**
	 * Class objects cached lazily by CreateInputClass for the reflective constructor lookup.
	 */
	static Class connectionClass;
	static Class stringClass;

    public static void main(String[] args)
    {
		String FiletoProcess = null;
		
		// Arguments are optional: purge report directory, then file name.
		if (args.length > 0)
		{
			PurgeOutputFilePath = args[0];
			if (args.length > 1)
				PurgeOutputFileName = args[1];
		}
		
    	// SysInfo.init runs first because OpenLogFile and every later step read SysInfo.props.
    	SysInfo.init();
    	OpenLogFile();
		JarUtils jar = new JarUtils(Log);
		jar.DisplayJarFileContents("Maf.jar");
    	AC = new AuditAndControl(Log);
    	// Without an audit connection nothing can be found or updated, so the run exits with code
    	// 255.
    	if (!AC.OpenConnection())
		{
			Log.println("Cannot Connect to Infranet...exiting...");
			System.exit(255);
		}
        Log.println("Searching for files to process....");
        SearchforFilesToProcess();
        if (Files.size() > 0)
        {
            for (int cnt = 0; cnt < Files.size(); cnt++)
            {
                AuditRow rw = (AuditRow)Files.elementAt(cnt);
                In_File file = null;
                try
                {
            		Thread.sleep(2000);
                    FiletoProcess = rw.GetFilePath() + System.getProperty("file.separator") + rw.GetFileName();
                    // The parser writes an intermediate .tmp file beside the input, and the
                    // In_File instance reads from that file.
                    String IntFile = FiletoProcess + ".tmp";
                    Log.println("Processing: " + FiletoProcess);
                    // InitParams throws IOException when a required per-format property is
                    // missing, so the file is marked AF before any output is opened for it.
                    InitParams(rw);
                    OpenReportFiles(rw);
                    UELErrorFile parser = new UELErrorFile(FiletoProcess, IntFile);
                    parser.ParseFile();
                    file = CreateInputClass(rw.GetFileFormat(), IntFile);
                    byte[] bs;
                    // Each record is pipe-delimited: the first token is skipped, the second is the
                    // error code and the third is the raw input record. For example, x|123|RAW
                    // gives code 123 and record RAW. StringTokenizer drops empty tokens, so
                    // adjacent pipes do not produce empty fields.
                    while ((bs = parser.ReadRecord()) != null)
                    {
                        StringTokenizer toks = new StringTokenizer(new String(bs), "|");
                        toks.nextToken();
                        String ErrorCode = toks.nextToken();
                        String InputRecord = toks.nextToken();
						// The subrecord type is chosen from the raw bytes and then expanded, so
						// that fields can be read by name.
						Record rec = file.getSubRecType(InputRecord.getBytes());
						rec.ExpandRecord();
                        // The record date is normalised to MM/dd/yy HH:mm:ss, while the cutoff
                        // comes back as yyyyMMddHHmmss. A CompareDates result of 1 keeps the
                        // record for reload; any other result sends it to the purge report.
                        String DT = USCCDate.ConvertDateFormat(rec.getField(DateFieldName).toString(), DateFieldFormat, "MM/dd/yy HH:mm:ss");
                        String ModDT = USCCDate.getAdjustedSysDateTime(5, PurgeDays);
                        if (USCCDate.CompareDates(DT, "MM/dd/yy HH:mm:ss", ModDT, "yyyyMMddHHmmss") == 1)
                        {
                            ErrorFile.NumRecs++;
                            ErrorFile.strm.println(InputRecord.trim());
                        }
                        else
                        {
                            // Columns follow the header written in OpenReportFiles. A missing
                            // charge amount field name writes 0.0.
                            // The error code must parse as an integer; otherwise the row fails
                            // with AF.
                            int ErrorNum = Integer.parseInt(ErrorCode);
                            PurgeFile.print(rec.getField(MSIDFieldName).toString().trim() + ",");
                            PurgeFile.print(DT + ",");
                            // This writes the configured property value itself, not a field read
                            // from the record.
                            PurgeFile.print(EventTypeFieldName + ",");
                            if (ChargeAmtFieldName == null)
                                PurgeFile.print("0.0,");
							else
								PurgeFile.print(rec.getField(ChargeAmtFieldName).toString().trim() + ",");
                            PurgeFile.print(ErrorCode + ",");
                            // The numeric code is first mapped by ConvertUELErrorToUSCCError and
                            // then turned into a description.
                            PurgeFile.print(UELFile.ConvertErrorCodetoDesc(UELFile.ConvertUELErrorToUSCCError(ErrorNum)));
							// PN, NM and CDATE are optional fields; when one is missing its comma
							// is still written, so every line keeps the nine columns of the
							// header.
							Field pnfld = rec.getField("PN");
							if (pnfld != null)
                            	PurgeFile.print("," + pnfld.toString().trim());
							else
								PurgeFile.print(",");
							Field nmfld = rec.getField("NM");
							if (nmfld != null)
                            	PurgeFile.print("," + nmfld.toString().trim());
							else
								PurgeFile.print(",");
							Field cdatefld = rec.getField("CDATE");
							if (cdatefld != null)
                            	PurgeFile.println("," + cdatefld.toString().trim());
							else
								PurgeFile.println(",");                            
                            PurgeCnt++;
                        }
                    }
                    // The reference is cleared after closing, so the finally block does not close
                    // the same input a second time.
                    file.CloseInputFile();
                    file = null;
                    File tmpfile = new File(IntFile);
                    tmpfile.delete();
                    Log.println(FiletoProcess + " has completed successfully.");
                    Log.println("");
                    // CO is set only after every record is written and the .tmp file is deleted.
                    // Any exception below marks the row AF, but lines already written to the error
                    // or purge output stay there.
                    rw.SetFileStatus("CO");
            		Thread.sleep(1000);
                }
                catch (IOException io)
                {
                    rw.SetFileStatus("AF");
                    Log.println(FiletoProcess + " has completed with failure.");
                    Log.println(io.getMessage());
                    Log.println("");
                }
				catch (RecordException rec)
				{
                    rw.SetFileStatus("AF");
					Log.println(FiletoProcess + " has completed with failure.");
					Log.println(rec.getMessage());
					Log.println("");
				}
                catch (Exception e)
                {
                	Log.println(FiletoProcess + " has completed with failure.");
                    rw.SetFileStatus("AF");
                    Log.println(e.getMessage());
                    Log.println("");
                }
                finally
                {
                    // Closes the input when processing failed midway, and ignores errors raised
                    // while closing.
                    if (file != null)
                    {
                        try { file.CloseInputFile(); } catch (Exception ce) { }
                    }
                }
                // The audit row is updated for every file, whether it ended CO or AF.
                AC.UpdateAuditRow(rw);
            }
            // Report files are finalised only when at least one file was found, which is also the
            // only case in which the purge report was opened.
            ProcessReportFiles();
            Files.removeAllElements();
        }
        AC.CloseConnection();
    }

    /**
     * Requires LOG_DIRECTORY and MARKET, and reports their absence on standard output because no
     * log exists yet. The log is named ErrorRecycle_, then the market, an underscore and the
     * system date-time, with .log.
     */
    private static void OpenLogFile()
    {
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
        String LogFilePath = SysInfo.props.getProperty("LOG_DIRECTORY") + System.getProperty("file.separator");
        String LogFileName = ProgramName + "_" + SysInfo.props.getProperty("MARKET") + "_" + USCCDate.getSysDateTime() + ".log";
        try
        {
            Log = new LogWriter(LogFilePath, LogFileName);
        }
        catch (Exception e)
        {
            System.out.println("");
            System.out.println("Cannot Open Log File: " + LogFilePath + LogFileName);
            System.out.println(e.getMessage());
            System.exit(255);
        }
    }

    /**
     * For format F, the properties F_DATE_FIELD, F_DATE_FIELD_FORMAT, F_MSID and F_EVENT_TYPE are
     * required and F_CHARGE_AMT is optional. Because every value is reassigned on each call, no
     * setting carries over from one file to the next except PurgeDays. A non-numeric
     * NUM_PURGE_DAYS throws NumberFormatException, which main's general handler turns into AF.
     */
    private static void InitParams(AuditRow row) throws IOException
    {
        String purgedays = SysInfo.props.getProperty("NUM_PURGE_DAYS");
        if (purgedays != null)
			PurgeDays = Integer.parseInt(SysInfo.props.getProperty("NUM_PURGE_DAYS"));
		String DateField = row.GetFileFormat() + "_DATE_FIELD";
		DateFieldName = SysInfo.props.getProperty(DateField);
		if (DateFieldName == null)
			throw new IOException("Cannot Find DATE_FIELD Param in Properties Table for File Format: " + row.GetFileFormat());
		DateFieldFormat = SysInfo.props.getProperty(row.GetFileFormat() + "_DATE_FIELD_FORMAT");
		if (DateFieldFormat == null)
			throw new IOException("Cannot Find DATE_FIELD_FORMAT Param in Properties Table for File Format: " + row.GetFileFormat());
		MSIDFieldName = SysInfo.props.getProperty(row.GetFileFormat() + "_MSID");
		if (MSIDFieldName == null)
			throw new IOException("Cannot Find " + row.GetFileFormat() + "_MSID Param in Properties table");
		EventTypeFieldName = SysInfo.props.getProperty(row.GetFileFormat() + "_EVENT_TYPE");
		if (EventTypeFieldName == null)
			throw new IOException("Cannot Find " + row.GetFileFormat() + "_EVENT_TYPE Param in Properties table");
		ChargeAmtFieldName = SysInfo.props.getProperty(row.GetFileFormat() + "_CHARGE_AMT");		
    }
    
    /**
     * Replaces Files with the audit rows FindfromDB returns for program EventRecycle and status
     * RD.
     */
    private static void SearchforFilesToProcess()
    {
        Files = AC.FindfromDB("EventRecycle", "RD", "FILE_FORMAT", true);
    }

    /**
     * Format ABC gets ABC_RECYCLE_ID99999999_T followed by the system date-time and .DAT, in the
     * ABC_PHYSICAL_SWITCH directory. The name must start with the format and an underscore,
     * because CreateAuditRow reads the format back from it.
     */
    private static void OpenReportFiles(AuditRow row) throws IOException
    {
		ErrorOutputFilePath = SysInfo.props.getProperty(row.GetFileFormat() + "_PHYSICAL_SWITCH");
		ErrorOutputFileName = ErrorOutputFilePath + System.getProperty("file.separator") +
		                      row.GetFileFormat() + "_RECYCLE_ID" + "99999999" +
							  "_T" + USCCDate.getSysDateTime() + ".DAT";
        ErrorFile = new ErrorOutputFile(ErrorOutputFileName);
        ErrorFiles.put(ErrorOutputFileName, ErrorFile);
        // The purge directory comes from the first argument or else RPT_DIRECTORY. A second
        // argument is taken as a name inside that directory; without one, the name embeds today's
        // date as yyyyMMdd.
        if (PurgeFile == null)
        {
			try {
				if (PurgeOutputFilePath == null)
					PurgeOutputFilePath = SysInfo.props.getProperty("RPT_DIRECTORY");
				if (PurgeOutputFileName == null)
					PurgeOutputFileName = PurgeOutputFilePath + System.getProperty("file.separator")
										  + "up.datasvcs_event_load_purge." +
										  USCCDate.ConvertDateFormat(USCCDate.getSysDateTime(), "yyyyMMddHHmmss", "yyyyMMdd")
										  + ".layout";
        		else
        	        PurgeOutputFileName = PurgeOutputFilePath + System.getProperty("file.separator")
        	                              + PurgeOutputFileName;							  
			}
			catch (Exception e)
			{
			}
            PurgeFile = new PrintWriter(new FileWriter(PurgeOutputFileName));
		    PurgeFile.println("MSID,Event Date,Event Type,Charge Amt,Error Code,Error Code Desc, Part Number, Description, Transaction Date");
        }
    }

    /**
     * Loads InFiles.<FileFormat> and calls its (Connection, String) constructor with the audit
     * connection and the .tmp path. Its message log is sent to a LogWriterNull. Any failure is
     * logged and rethrown as a plain Exception, so main marks the file AF.
     */
    private static In_File CreateInputClass(String FileFormat, String FileToProcess) throws Exception
    {
        In_File infile = null;
        try
        {
            Class cls = Class.forName("InFiles." + FileFormat);
			Constructor cnstr = cls.getConstructor(new Class[]{connectionClass == null 
				? (connectionClass = classForName("java.sql.Connection"))
				: connectionClass, 
	     		stringClass == null 
				? (stringClass = classForName("java.lang.String"))
				: stringClass});
			infile = (In_File)cnstr.newInstance(new Object[]{AC.GetConnection(), FileToProcess});
	        infile.setOutputMsgLog(new LogWriterNull());
		}
		catch (Exception e)
		{
		      Log.println("Exception CreateInputClass: " + e.getMessage());
			  throw (new Exception("Cannot Load Class: InFiles." + FileFormat));
		}
  		return infile;
    }
    
	
    /**
     * Each error output is closed. A non-empty one is registered as a new RD row for EventLoad
     * carrying its record count, and an empty one is deleted. A registration failure is logged and
     * the loop moves on to the next file. The purge report is deleted when no record was purged
     * during the run.
     */
    private static void ProcessReportFiles()
    {
        try
        {
        Enumeration objects = ErrorFiles.elements();
        while (objects.hasMoreElements())
        {
            ErrorOutputFile file = (ErrorOutputFile)objects.nextElement();
            file.strm.close();
            File errorfile = new File(file.Name);
            if (file.NumRecs > 0)
            {
                try
                {
                AuditRow row = CreateAuditRow(errorfile, "EventLoad", "RD");
                row.SetNumRecords(file.NumRecs);
                AC.InsertAuditRow(row);
                }
                catch (Exception ie)
                {
                    Log.println("Cannot register " + file.Name + ": " + ie.getMessage());
                }
            }
            else
                errorfile.delete();
        }
        PurgeFile.close();
        File purgefile = new File(PurgeOutputFileName);
		if (PurgeCnt == 0)
			purgefile.delete();
        }
        catch (Exception e)
        {
            Log.println("ProcessReportFiles: " + e.getMessage());
        }
    }
    
    /**
     * The format is the file name's text before the first underscore, so ABC_RECYCLE_ID... gives
     * ABC. The Cares identifier is taken from the file name through Utils.GetVolSerIdFromFilePath.
     */
    private static AuditRow CreateAuditRow(File file, String NextProgram, String FileStatus)
    {
        AuditRow row = new AuditRow();
        row.SetFilePath(file.getParent());
        row.SetFileName(file.getName());
		StringTokenizer FileInfo = new StringTokenizer(row.GetFileName(), "_");
		String FileFormat = FileInfo.nextToken();
        row.SetFileFormat(FileFormat);
        row.SetFileReceiveDate((new java.util.Date()).getTime());
        row.SetFileStatusDate((new java.util.Date()).getTime());
        row.SetFileStatus(FileStatus);
        row.SetCurFileAlias(FileFormat);
        row.SetNxtFileAlias(FileFormat);
        row.SetCurProgram("EventRecycle");
        row.SetNextProgram(NextProgram);
        row.SetCaresIdentifier(Utils.GetVolSerIdFromFilePath(row.GetFileName()));
        row.SetNewRow(true);
        return row;
    }
  
  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, which is an Error and
   * so is not caught by catch (Exception) blocks.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
