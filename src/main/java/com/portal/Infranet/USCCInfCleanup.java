/*
 * Runs once as a purge job. It maps four program cleanup keys to a purge-days value taken from
 * properties, with "-30" when a key is unset. For each program it asks AC for expired audit rows
 * and deletes each row's data, error and success files before deleting the row itself. It then
 * closes the connection and exits with 0.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class USCCInfCleanup
{
	//-------------------------------------------------------------------------
	// Source Code Control Keywords
	//-------------------------------------------------------------------------
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2006 15:28:44  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name: v26_0 $";
	//-------------------------------------------------------------------------
	static AuditAndControl AC = null;
	static LogWriter Log = null;
	static Vector Files = new Vector();
	/**
	 * Maps each cleanup key to its purge-days text; the keys must end in "Cleanup" because main
	 * cuts that suffix off to get the program name.
	 */
	static Hashtable Programs = new Hashtable();

	private static String ProgramName = "MPSCLEANUP";

	public static void main(String[] args)
	{
    String FiletoProcess = null;
		SysInfo.init();
		OpenLogFile();

		// Log the contents of the jar file
		JarUtils jar = new JarUtils(Log);
		jar.DisplayJarFileContents("Maf.jar");

		InitParams();
		AC = new AuditAndControl(Log);
		if (!AC.OpenConnection())
		{
			Log.println("Cannot Connect to Infranet...exiting...");
			System.exit(255);
		}
    Log.println("Searching for files to process....");
    Enumeration progs = Programs.keys();
    while(progs.hasMoreElements())
    {
      String key = (String)progs.nextElement();
      // A value that is not an integer makes parseInt throw NumberFormatException, which ends the
      // run before the remaining programs are purged.
      int PurgeDays = Integer.parseInt((String)Programs.get(key));
      Log.println("Key: " + key + " Value: " + PurgeDays);
      // strip the "Cleanup" suffix to get the program name
      SearchforFilesToProcess(key.substring(0, (key.length() - 7)), PurgeDays);
      if (Files.size() > 0)
      {
        for (int cnt = 0; cnt < Files.size(); cnt++)
        {
          AuditRow rw = (AuditRow)Files.elementAt(cnt);
          // The full path is the stored directory, the platform separator and the stored file
          // name, matching how CreateAuditRow splits a path.
          FiletoProcess = rw.GetFilePath() + System.getProperty("file.separator") + rw.GetFileName();
          Log.println("Removing: " + FiletoProcess);
          DeleteFile(FiletoProcess);
          DeleteFile(rw.GetErrorFile());
          DeleteFile(rw.GetSuccessFile());
          // The row is removed only after the file deletions, and it is removed even when a file
          // was already gone.
          AC.DeleteAuditRow(rw);
        }
      }
    }
		AC.CloseConnection();
	  System.exit(0);
	}

	private static void OpenLogFile()
	{
		if(SysInfo.props.getProperty("LOG_DIRECTORY") == null)
		{
			System.out.println("");
			System.out.println("Missing Property Value: LOG_DIRECTORY");
			System.out.println("");
			System.exit(255);
		}
		if(SysInfo.props.getProperty("MARKET") == null)
		{
			System.out.println("");
			System.out.println("Missing Property Value: MARKET");
			System.out.println("");
			System.exit(255);
		}
		String LogFilePath = SysInfo.props.getProperty("LOG_DIRECTORY")+System.getProperty("file.separator");
		String LogFileName	= ProgramName + "_" + SysInfo.props.getProperty("MARKET") + "_" + USCCDate.getSysDateTime() + ".log";

		try
		{
			Log = new LogWriter(LogFilePath, LogFileName);
		}
		catch(Exception e)
		{
			System.out.println("");
			System.out.println("Cannot Open Log File: " + LogFilePath + LogFileName);
			System.out.println(e.getMessage());
			System.exit(255);
		}
	}

	private static void InitParams()
	{
 		Programs.put("EventLoadCleanup",SysInfo.props.getProperty("EventLoadCleanup", "-30"));
    Programs.put("EventRecycleCleanup",SysInfo.props.getProperty("EventRecycleCleanup", "-30"));
    Programs.put("PPMapLoadCleanup",SysInfo.props.getProperty("PPMapLoadCleanup", "-30"));
    Programs.put("TransferCleanup",SysInfo.props.getProperty("TransferCleanup", "-30"));
	}

	private static void SearchforFilesToProcess(String NextProgram, int PurgeDays)
	{
		// Replaces the Files vector on each call, so rows found for an earlier program are not
		// processed again.
		Files = AC.FindExpiredRows(NextProgram, PurgeDays);
	}
  private static void DeleteFile(String file)
  {
    File f = new File(file);
    // The boolean result of delete is ignored, so a missing file does not stop the purge.
    f.delete();
  }
}
