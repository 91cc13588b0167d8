/*
 * Runs as a polling dispatcher that turns incoming files into audit rows and hands each row to a
 * worker thread. Each pass of the main loop collects rows in the shared Files vector, from the
 * database and from directory scans. It starts one UELProcess per row, capped at MaxThreads live
 * workers held in ProcessQueue, and sleeps when nothing was found. OpenLogFile must run first
 * because every other step writes through Log. The loop ends when the run file disappears, after
 * which it drains ProcessQueue and closes the AC connection.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class USCCInf
{
	//-------------------------------------------------------------------------
	// Source Code Control Keywords
	//-------------------------------------------------------------------------
	public static final String LASTMODIFIEDDATE = "$Date:   14 Apr 2004 15:14:24  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name: v26_0 $";
	//-------------------------------------------------------------------------
	static AuditAndControl AC = null;
	/**
	 * Started workers stay here until RemoveProcesses sees a final status for them, so its size is
	 * the count of workers not yet reaped.
	 */
	static Vector ProcessQueue = null;
	static int MaxThreads = 1;
	static int SleepMax = 60;
	static Object[] rows = null;
	static LogWriter Log = null;
	static FilenameFilter filter = null;
	static String[] DirsToSearch = null;
	/**
	 * Filled by SearchforFilesToProcess and emptied by main after dispatch, so no row is started
	 * twice.
	 */
	static Vector Files = new Vector();

	private static String ProgramName = "MAF";

	public static void main(String[] args)
	{
		SysInfo.init();
		OpenLogFile();

		// Log the contents of the jar file
		JarUtils jar = new JarUtils(Log);
		jar.DisplayJarFileContents("Maf.jar");

		InitParams();
		AC = new AuditAndControl(Log);
		// Without a connection no lookups are possible, so the program exits with status 255
		// before entering the loop.
		if (!AC.OpenConnection())
		{
			Log.println("Cannot Connect to Infranet...exiting...");
			System.exit(255);
		}

		while (CheckRunStatus())  // keeps running until the run file is removed
		{
			Log.println("Searching  for files to process....");
			SearchforFilesToProcess();
			if (Files.size() > 0)
			{
				for (int cnt = 0; cnt < Files.size(); cnt++)
				{
					AuditRow rw = (AuditRow)Files.elementAt(cnt);
					// Blocks until a slot is free, so at most MaxThreads workers run at once; with
					// MaxThreads 2 and two live workers, the third row waits until one reports
					// status 2, 3 or 4.
					CheckProcesses();
					Log.println("Processing: " + rw.GetFilePath() +  "/" + rw.GetFileName());
					InfranetProcess proc = new UELProcess(AC, rw);
					proc.start();
					ProcessQueue.addElement(proc);
				}
				Files.removeAllElements();
			}
			else
			{
				try
				{
					// SleepMax is in seconds; the default 60 gives a 60000 ms pause when a pass
					// finds no files.
					Thread.sleep(SleepMax * 1000);
				}
				catch(Exception e){}
			}
			// Reaps finished workers on idle passes too, so their outcome is logged without
			// waiting for new files.
			CheckProcesses();
		}
		Log.println("Stop command has been issued...");
		FinishProcesses();
		AC.CloseConnection();
	}

	private static void OpenLogFile()
	{
		// Log is still null here, so missing settings can only be reported on standard output
		// before exiting with 255.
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
		// With MARKET "XY" the name becomes "MAF_XY_" followed by the current date-time and
		// ".log", giving one log per run.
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

	private static void SearchforFilesToProcess()
	{
		// The "EventLoad" and "RD" strings match the next-program and status values that
		// CreateAuditRow writes into new rows.
		Vector coll = AC.FindfromDB("EventLoad", "RD", "ACPA_ID", true);
		// A null result is treated as a lost database, so running workers are drained before the
		// connection is closed and the program exits.
		if (coll == null)
		{
			Log.println("Could not connect to Infranet DB.  Shutting down MAF ...");
			FinishProcesses();
			AC.CloseConnection();
			System.exit(255);
		}
		for (int i = 0; i < coll.size(); i++)
		{
      Files.addElement(coll.elementAt(i));
    }

		for (int i = 0; i < DirsToSearch.length; i++)
		{
			File dir = new File(DirsToSearch[i]);
			File[] files = dir.listFiles(filter);
			// listFiles returns null when the path is not a readable directory, so that entry is
			// skipped.
			if (files == null)
			{
				continue;
			}
			for (int j = 0; j < files.length; j++)
			{
				// A file is only turned into a new row when no audit row exists for its parent
				// directory and name.
				if (!AC.RowExists("EventLoad", files[j].getParent(),
					files[j].getName()))
				{
					Files.addElement(BuildAuditRow(files[j]));
				}
				else
				{
					// The ".DUPL" name no longer ends in "FIN", so the filter ignores the file on
					// later scans.
					RenameFile(files[j].getPath(), files[j].getParent() + "/"
						+ Utils.RemoveExtensionfromFileName(files[j].getName()) + ".DUPL");
					Log.println("Duplicate file found: " + files[j].getName());
				}
			}
		}
	}

	private static AuditRow BuildAuditRow(File file)
	{
		AuditRow row = CreateAuditRow(file);
		// Deleting the FIN file after its row is built keeps the next scan from queueing it again.
		file.delete();
		return row;
	}

	private static boolean CheckRunStatus()
	{
		try
		{
			// If RUN_FILE is unset, new File(null) throws NullPointerException, which is caught
			// below and stops the loop.
			File runfile = new File(SysInfo.props.getProperty("RUN_FILE"));
			if (!runfile.exists())
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private static void CheckProcesses()
	{
		RemoveProcesses();

		// Polls every 3 seconds until a worker finishes.
		while (ProcessQueue.size() >= MaxThreads)
		{
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e) {}
			RemoveProcesses();
		}
	}

	private static void RemoveProcesses()
	{
		InfranetProcess RunningProc = null;
		int ProcessCnt = 0;

		// status 2: completed, 3: completed with errors, 4: fatal
		for (ProcessCnt = 0; ProcessCnt < ProcessQueue.size(); ProcessCnt++)
		{
			RunningProc = (InfranetProcess)ProcessQueue.elementAt(ProcessCnt);
			// Statuses 2 and 3 mean completion, and status 4 means a fatal end whose message and
			// trace are logged; any other value leaves the worker queued.
			if ((RunningProc.GetStatus() == 2)
				|| (RunningProc.GetStatus() == 3))
			{
				ProcessQueue.removeElementAt(ProcessCnt);
				// Stepping the index back after removeElementAt keeps the element that shifted
				// into this slot from being skipped.
				ProcessCnt--;
				if (RunningProc.GetStatus() == 2)
				{
					Log.println("Process of " + RunningProc.GetParam("FileName") +
						" completed Successfully...");
				}
				if (RunningProc.GetStatus() == 3)
				{
					Log.println("Process of " + RunningProc.GetParam("FileName") +
						" completed with Errors...");
				}
			}
			else if(RunningProc.GetStatus() == 4)
			{
				Log.println("Process of " + RunningProc.GetParam("FileName") +
					" finished with Fatal Condition...");
				Log.println("********************************");
				Log.println("Error Condition:");
				Log.println("********************************");
				Log.println(RunningProc.GetParam("ErrorMsg"));
				Log.println(RunningProc.GetParam("ErrorTrace"));
				ProcessQueue.removeElementAt(ProcessCnt);
				ProcessCnt--;
			}
		}
	}

	private static void FinishProcesses()
	{
		Log.println("Waiting for all processes to complete...");
		// Exits only once RemoveProcesses has removed every worker, which requires each one to
		// reach status 2, 3 or 4.
		while (ProcessQueue.size() != 0)
		{
			try
			{
				Thread.sleep(3000);
			}
			catch(InterruptedException e)
			{
				Log.println("Error in StopMaf, InterruptedException " + e.getMessage());
				e.printStackTrace(Log.getPrintWriter());
			}
			RemoveProcesses();
		}
		Log.println("All processes are complete...");
	}

	private static void InitParams()
	{
		try
		{
			// A missing or non-numeric MAX_THREADS throws before SLEEP_MAX is read, so both keep
			// their defaults of 1 and 60.
			MaxThreads = Integer.parseInt(SysInfo.props.getProperty("MAX_THREADS"));
			SleepMax = Integer.parseInt(SysInfo.props.getProperty("SLEEP_MAX"));
		}
		catch (NumberFormatException nf){}

		ProcessQueue = new Vector();
		Log.println("MAX_THREADS: " + MaxThreads);
    Log.println("SLEEP_MAX: " + SleepMax);

		ArrayList arr = new ArrayList();

		Enumeration keys = SysInfo.props.keys();
		while(keys.hasMoreElements())
		{
			String name = (String)keys.nextElement();
			// Every property whose key ends in PHYSICAL_SWITCH adds one scan directory, in the
			// order the property table enumerates its keys.
			if(name.endsWith("PHYSICAL_SWITCH"))
			{
				arr.add(SysInfo.props.getProperty(name));
			}
		}
		arr.trimToSize();
		DirsToSearch = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++)
		{
			DirsToSearch[i] = (String)arr.get(i);
			Log.println("Search " + DirsToSearch[i] + " for files to process");
		}

		filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Only the suffix is tested, so "XFIN" matches as well as "X.FIN".
				if (name.endsWith("FIN")) {
					return true;
				}
				return false;
			}
		};
	}

	public static AuditRow CreateAuditRow(File file)
	{
		AuditRow row = new AuditRow();
		// The row records the ".DAT" name built from the scanned file's base name, not the FIN
		// marker's name.
		String BaseFile = Utils.RemoveExtensionfromFileName(file.getName());
		row.SetFilePath(file.getParent());
		row.SetFileName(BaseFile + ".DAT");
		StringTokenizer FileInfo = new StringTokenizer(row.GetFileName(), "_");
		// The format is the text before the first underscore, for example "ABC" from
		// "ABC_001.DAT"; a name without underscores yields the whole name, and an empty one makes
		// nextToken throw.
		String FileFormat = FileInfo.nextToken();
		row.SetFileFormat(FileFormat);
		row.SetFileReceiveDate(new Date().getTime());
		row.SetFileStatusDate(new Date().getTime());
		row.SetFileStatus("RD");
		row.SetCurFileAlias(FileFormat);
		row.SetNxtFileAlias(FileFormat);
		row.SetCurProgram("EventListener");
		row.SetNextProgram("EventLoad");
		row.SetCaresIdentifier(Utils.GetVolSerIdFromFilePath(BaseFile));
		// Marks the row as new so it is handled as an insert when it is stored.
		row.SetNewRow(true);
		return row;
	}

	private static void RenameFile(String Old, String New)
	{
		File oldfile = null;
		File newfile = null;

		oldfile = new File(Old);
		newfile = new File(New);
		oldfile.renameTo(newfile);
	}
}
