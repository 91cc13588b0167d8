/*
 * Loads one input file described by an audit row into the database and records the outcome. run
 * drops an .INUSE marker file in UEL_LOCATION, opens a per-file log, connects using SysInfo
 * properties, and passes the connection to UELFile.LoadFile. A zero return code marks the row CO.
 * A non-zero code is classified by UELFile.isFatalError: fatal codes mark the row AF, while
 * non-fatal ones mark it CO and register the error log as a new audit row for the recycle step.
 * The inherited status field starts at 1 and is set to 2 or 4 before run returns.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class UELProcess extends InfranetProcess
{
	/**
	 * Source-control keyword strings kept as public constants; no code in this class reads them.
	 */
	public static final String LASTMODIFIEDDATE    = "$Date:   14 Apr 2004 15:13:52  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.2  $";
	public static final String LASTMODIFIEDBY      = "$Author:   pvcs  $";
	public static final String SOURCETAG           = "$Name: v26_0 $";

    /**
     * Opened by CreateDBConnection and handed to UELFile; it is closed only when a caller invokes
     * CloseDBConnection, since run does not.
     */
    private Connection conn = null;
    private String FileToProcess;
    private AuditAndControl AC = null;
    private AuditRow row = null;
    /**
     * Built by BuildErrorAuditRow only on a non-fatal load that produced an error log, then
     * inserted as a new audit row.
     */
    private AuditRow ErrorRow = null;
    private UELFile file = null;
    /**
     * Used as the prefix of the log file name built in OpenLogFile.
     */
    private static String ProgramName = "UEL";
    private LogWriter Log = null;

    /**
     * Records only the path to load and the starting status 1; row, AC and the params map entries
     * stay unset.
     */
    public UELProcess (String fn)
    {
        FileToProcess = fn;
		status = 1;
    }

    /**
     * Joins the row's directory and name with the platform separator, so /data/in and X.DAT give
     * /data/in/X.DAT. Copying the name into params lets run name the marker file through
     * GetParam("FileName").
     */
    public UELProcess (AuditAndControl AC, AuditRow value)
    {
        this.AC = AC;
        row = value;
        FileToProcess = row.GetFilePath() + System.getProperty("file.separator") + row.GetFileName();
		params.put("FilePath", row.GetFilePath());
		params.put("FileName", row.GetFileName());
		params.put("FileFormat", row.GetFileFormat());
		status = 1;
    }
    
    public void run()
    {
		// Holds the outcome until the audit row is saved; the shared status field is assigned from
		// it only at the end.
		int UELStatus = 1;
        int rc = 0;
		File iufile = null;

        try
        {
        	// Marker file flags the input as in use while it is being loaded
        	new FileOutputStream(iufile = new File(SysInfo.props.getProperty("UEL_LOCATION") + System.getProperty("file.separator")
	        	                 + GetParam("FileName") + ".INUSE")).close();
        	// The log opens after the marker exists, so a failure to open it reaches the
        	// IOException handler, which deletes the marker.
        	OpenLogFile();
			Log.println("");
			Log.println("-----------------------------------------------------");
			Log.println("Details on File to process:");
			Log.println("-----------------------------------------------------");
			row.Display(Log);
			Log.println("-----------------------------------------------------");
			Log.println("");
        	// The connection must exist before UELFile is built, because UELFile receives conn in
        	// its constructor.
        	CreateDBConnection();
        	Log.println("Instantiating UELFile object...");
        	file = new UELFile(conn, Log);
            Log.println("Loading File into Infranet...");
            rc = file.LoadFile(FileToProcess, row.GetFileFormat());
        }
        catch (IOException io)
        {
			// The log may not be open yet when an IOException arrives, so the details go only into
			// params for the caller.
			params.put("ErrorMsg", io.getMessage());
			params.put("ErrorTrace", io.toString());
			status = 4;
			iufile.delete();
        	return;
        }
        catch (ClassNotFoundException e)
        {
			Log.println_nodatetime("Failed");
			Log.println("Class not found exception, exiting");
			e.printStackTrace(Log.getPrintWriter());
			Log.println("Fatal Error, exiting...");
			params.put("ErrorMsg", e.getMessage());
			params.put("ErrorTrace", e.toString());
			status = 4;
			iufile.delete();
			return;
        }
        catch (SQLException se)
        {
			Log.println_nodatetime("Failed");
        	Log.println("SQL exception");
        	se.printStackTrace(Log.getPrintWriter());
			params.put("ErrorMsg", se.getMessage());
			params.put("ErrorTrace", se.toString());
			status = 4;
			iufile.delete();
        	return;
        }

		if (rc != 0)
		{
			// On a fatal code the row becomes AF and the error description is taken from UELFile.
			// Control then falls through to the common completion below, which saves the row and
			// sets status 4.
			if (UELFile.isFatalError(rc))
			{
				UELStatus = 4;
				row.SetFileStatus("AF");
				params.put("ErrorMsg", file.GetErrorDesc());
				params.put("ErrorTrace", "");
			}
			else
			{
				// On a non-fatal code the load still counts as complete (CO), with the input
				// record count stored on the row.
				UELStatus = 2;
		        row.SetFileStatus("CO");
				row.SetNumRecords(file.GetInputRecordCount());
				Log.println("");
				Log.println("++++++++++++++++++++++++++++++++++++++++++++++++");
				Log.println("Results of run from db:");
				Log.println("++++++++++++++++++++++++++++++++++++++++++++++++");
				Log.println("Number of Records: "+ file.GetInputRecordCount());
				Log.println("Error Log File:    "+ file.GetErrorLogFileName());
				Log.println("Number of Errors:  "+ file.GetErrorCount());
				Log.println("Error Code:        "+ file.GetErrorCode());
				Log.println("Error Desc:        "+ file.GetErrorDesc());
				Log.println("++++++++++++++++++++++++++++++++++++++++++++++++");
				// If there is no error log name, run ends with status 4 after closing the file and
				// deleting the marker. The audit row is then neither inserted nor updated, and no
				// error row is built.
				if (file.GetErrorLogFileName() == null)
				{
					UELStatus = 4;
					file.close();
					Log.println("Remove INUSE File");
					iufile.delete();
					status = UELStatus;
					return;
				}

            	// The error log row is inserted before the main row is saved, so the recycle step
            	// can find it.
            	BuildErrorAuditRow();
	            AC.InsertAuditRow(ErrorRow);
			}        	
		}
		else
		{
			UELStatus = 2;
			row.SetNumRecords(file.GetInputRecordCount());
	        row.SetFileStatus("CO");
		}
        // The status date is stored as epoch milliseconds taken at completion time.
        row.SetFileStatusDate((new java.util.Date()).getTime());
        Log.println("");
        Log.println("-----------------------------------------------------");
        Log.println("Details on completed file:");
        Log.println("-----------------------------------------------------");
        row.Display(Log);
		Log.println("-----------------------------------------------------");
		Log.println("");
        file.close();
        Log.println("Remove INUSE File");
        iufile.delete();
        
        // GetNewRow decides whether the audit table receives an insert or an update for this file.
        if (row.GetNewRow())
        {
            Log.println("Process is new, inserting new row into Audit table.");
            AC.InsertAuditRow(row);
        }
        else
        {
            Log.println("Process is old, update existing row into Audit table.");
            AC.UpdateAuditRow(row);
        }
		status = UELStatus;
		switch (UELStatus)
		{
			case 4:
				Log.println("Ending process with fatal condition");
				break;
			case 3:
				Log.println("Ending process with errors");
				break;
			case 2:
				Log.println("Ending process in success");
				break;
			default:
				break;
		}
    }

    /**
     * For format ABC and identifier 123, the log is named UEL_ABC_123_ followed by the system
     * date-time and .log, inside LOG_DIRECTORY. This method reads row, so the audit-row
     * constructor must have been used.
     */
    private void OpenLogFile() throws IOException
    {
	String LogFilePath = SysInfo.props.getProperty("LOG_DIRECTORY") + System.getProperty("file.separator");
	String LogFileName = ProgramName + "_" + row.GetFileFormat() + "_" + row.GetCaresIdentifier() +"_" + USCCDate.getSysDateTime() + ".log";
	Log = new LogWriter(LogFilePath, LogFileName);
        Log.println("Log file has been opened");
    }
    
    private void CreateDBConnection() throws ClassNotFoundException, SQLException
    {
        Log.print("Connect to Oracle...");
        Class.forName("oracle.jdbc.driver.OracleDriver");
        String URL = "jdbc:oracle:thin:@"
                     + SysInfo.props.getProperty("INF_DB_HOST") + ":"
                     + SysInfo.props.getProperty("INF_DB_PORT") + ":"
                     + SysInfo.props.getProperty("INF_DB_INSTANCE" );
        conn = DriverManager.getConnection(URL
                                           , SysInfo.props.getProperty("INF_DB_USER")
                                           , SysInfo.props.getProperty("INF_DB_PASS"));
		Log.println_nodatetime("Successful");
    }
    
    /**
     * Any exception from close is caught, logged as Failed and not rethrown, so callers never see
     * a failure here.
     */
    public void CloseDBConnection()
    {
        try
        {
        	Log.print("Closing Connection to Oracle...");
            conn.close();
        }
        catch (Exception e)
        {
			Log.println_nodatetime("Failed");
			return;
        }
		Log.println_nodatetime("Succeeded");
    }
    
    /**
     * Splits the error log path into its parent directory and file name. The row's record count is
     * the error count, its programs are EventLoad then EventRecycle, and it carries the source
     * row's format and Cares identifier.
     */
    private void BuildErrorAuditRow()
    {
        ErrorRow = new AuditRow();
        File fl = new File(file.GetErrorLogFileName());
        ErrorRow.SetFilePath(fl.getParent());
        ErrorRow.SetFileName(fl.getName());
        ErrorRow.SetFileFormat(row.GetFileFormat());
        ErrorRow.SetFileStatus("RD");
        ErrorRow.SetFileReceiveDate((new java.util.Date()).getTime());
        ErrorRow.SetFileStatusDate((new java.util.Date()).getTime());
        ErrorRow.SetCurFileAlias(row.GetFileFormat());
        ErrorRow.SetNxtFileAlias(row.GetFileFormat());
        ErrorRow.SetNumRecords(file.GetErrorCount());
        ErrorRow.SetCurProgram("EventLoad");
        ErrorRow.SetNextProgram("EventRecycle");
        ErrorRow.SetCaresIdentifier(row.GetCaresIdentifier());
        ErrorRow.SetNewRow(true);
		Log.println("");
		Log.println("-----------------------------------------------------");
		Log.println("Error File Details");
		Log.println("-----------------------------------------------------");
        ErrorRow.Display(Log);
		Log.println("-----------------------------------------------------");
		Log.println("");
    }
}
