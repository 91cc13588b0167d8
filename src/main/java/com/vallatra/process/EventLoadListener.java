/*
 * Watches a set of directories for files whose names end in "FIN". Each file becomes a process
 * with its own IELContext, which is handed to a ProcessManager that runs a limited number at once.
 * A daemon Timer calls listen() on a fixed period and adds newly seen paths to the shared
 * foundfins table. On the calling thread, loopProcess() takes entries from that table and starts
 * processes until the manager is full, then logs finished ones and sleeps. getNextProcess() sets
 * currentfile, and startProcess() then removeFoundFinFile() read it, so each file goes through
 * those three calls in that order. The loop runs only while the sentinel file exists; deleting it,
 * as stop() does, makes it drain completed processes and return.
 */
package com.vallatra.process;

import com.portal.Infranet.IELContext;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.ElapsedTime;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.properties.PropertiesReader;
import com.vallatra.properties.USCCProperties;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class EventLoadListener  implements USCCListener
{
  public final static String LASTMODIFIEDDATE="$Date:   12 Dec 2006 08:45:30  $";
	public final static String LASTMODIFIEDVERSION="$Revision:   1.0.2.2  $";
	public final static String LASTMODIFIEDBY="$Author:   pvcs  $";
	
	private boolean needtoquery = true;
	/**
	 * Directories scanned by listen(), in the order addDirectory() appended them; created on first
	 * add.
	 */
	private ArrayList searchdirs = null;
	/**
	 * Each filter is applied to each directory separately, so a path matched by two filters is
	 * listed twice; listen() adds it only once.
	 */
	private ArrayList filenamefilters = null;
	private Log log = null;
	private IELContext iecontext= null;
	private USCCProperties props;
	/**
	 * Path chosen by the latest getNextProcess(). makeLogName(), startProcess() and
	 * removeFoundFinFile() read it, and removeFoundFinFile() clears it.
	 */
	private String currentfile = null;
	/**
	 * Path whose existence keeps loopProcess() running; "run" in the working directory unless
	 * SENTINEL_FILE is set.
	 */
	private String sentinelfile = null;
	private ProcessManager pm = null;
	private Timer timer = null;
	/**
	 * Key and value are the same path string. The timer thread fills it and the loop thread drains
	 * it; Hashtable methods are synchronized.
	 */
	private Hashtable foundfins = null;
	
	/**
	 * Timer runs its tasks one after another on a single background thread, so scans never overlap
	 * each other but do run alongside loopProcess().
	 */
	public static class ListenTimer extends TimerTask
	{
		private final EventLoadListener listener;
		
		public ListenTimer(EventLoadListener listener)
		{
			this.listener = listener;
		}
		
		public void run() 
		{
			Thread t = Thread.currentThread();
			t.setName("ListenTimer");
			listener.listen();
		}
	}
	
	protected void finalize()
	{
		if (timer  != null)
		{
			timer.cancel();
		}
	}
	
	/**
	 * props is still null here, so init() adds no directories, sets the sentinel to "run", builds
	 * a default ProcessManager and registers the FIN filter. setProperties() later runs init()
	 * again.
	 */
	public EventLoadListener(Log log) 
	{
		this.log = log;
		foundfins = new Hashtable();
		init();
	}
	
	/**
	 * Leaves every field unset and does not call init().
	 */
	private EventLoadListener(){}
	
	public static void main(String[] args) throws Exception
	{
		EventLoadListener loadlistener = null;
		Properties switchprops = null;
		String Logdir = null;
		String Logname = null;
		String Logpath = null;
		String switchhome = null; 
		LogWriter lw = null;
		Log mainlog = null;
		String tmpstr = null;
		USCCProperties paramprops = null;
		PropertiesReader pr = null;
		
		paramprops = getBootProperties();
		// Set up the log file
		tmpstr = (String) paramprops.get("MARKET");		
		Logdir = (String)paramprops.get("LOG_DIRECTORY");		
		// Example: market "X" gives "MAF_X_<sysdatetime>.log". LOG_DIRECTORY already ends with a
		// separator through stdDir(), so plain concatenation forms the path.
		Logname = "MAF_" + tmpstr + "_"  + USCCDate.getSysDateTime() + ".log";
		lw = new LogWriter(Logdir, Logname);
		System.out.println("Logging to " + Logdir + Logname);
		tmpstr = (String)paramprops.get("LOG_LEVEL");
		// getBootProperties() always stores LOG_LEVEL as "1", "2" or "3", so this parse gets a
		// number.
		mainlog = new Log(lw, Integer.parseInt(tmpstr));
		JarUtils jarinfo = new JarUtils(mainlog.getLogWriter());
		jarinfo.DisplayJarFileContents("Maf.jar");
		
		loadlistener = new EventLoadListener(mainlog);
		tmpstr = "config/Properties.txt";
		pr = new PropertiesReader();
		// The copy inside the jar is tried first; the file relative to the working directory is
		// the fallback.
		switchprops = pr.readFromJar("/" + tmpstr);
		// Read switch-specific info from local file
		if (switchprops == null)
		{
			switchprops = pr.read(tmpstr);
			if (switchprops == null)
			{
				throw new Exception("Can't get Switch file dirs from" + tmpstr);
			}
		}
		// Scan for multiple switch definitions
		switchhome = (String)paramprops.get("SWITCH_HOME");
		// SWITCH_HOME may hold several bases separated by '-', and each is prefixed to every
		// SWITCH_DIRS entry. For example, "/a/-/b/" with "x y" gives /a/x, /a/y, /b/x, /b/y. No
		// separator is inserted, so each base must end with one.
		StringTokenizer basetoks = new StringTokenizer(switchhome, "-");
		ArrayList listendirs = new ArrayList();
		while (basetoks.hasMoreTokens())
		{
			String swh = basetoks.nextToken();
			// SWITCH_DIRS is split on whitespace, the default StringTokenizer delimiters.
			tmpstr = switchprops.getProperty("SWITCH_DIRS");
			StringTokenizer tok = new StringTokenizer(tmpstr);
			int i=0;
			String d;
			while (tok.hasMoreTokens())
			{
				d = tok.nextToken();
				if (d == null)
				{
					throw new Exception("Null switch directory");
				}
				
				listendirs.add(swh + d);
				i++;
			}
		}
		listendirs.trimToSize();
		// Stored as Object[] because init() casts SWITCH_DIRS to that type.
		paramprops.add("SWITCH_DIRS", listendirs.toArray());
		
		// Running init() again here registers the switch directories and applies the sentinel and
		// poll settings; loopProcess() then blocks until the sentinel disappears.
		loadlistener.setProperties(paramprops);
		loadlistener.loopProcess();
		mainlog.println("Teminated", 1);
		mainlog.close();
		
	}
	
	public void loopProcess()
	{
		int listenfreq = 0;
		int sleepduration = 0;
		int maxprocesses = 0;
		String tmpstring = null;
		AbstractProcess process = null;
		
		//Get Listen polling frequency and sleep duration
		tmpstring = (String)props.get("LISTENER_FREQUENCY");
		// The listen period defaults to 60000 ms and the idle sleep to 20000 ms; both feed Timer
		// and Thread.sleep, which take milliseconds.
		if (tmpstring == null)
		{
			listenfreq = 60000;
		}
		else
		{
			listenfreq = Integer.parseInt(tmpstring);
		}
		tmpstring = (String)props.get("LISTENER_SLEEP_DURATION");
		if (tmpstring == null)
		{
			sleepduration = 20000;
		}
		else
		{
			sleepduration = Integer.parseInt(tmpstring);
		}
		//Get max number of threads
		tmpstring = (String)props.get("MAX_PROCESSES");
		if (tmpstring != null)
		{
			maxprocesses = Integer.parseInt(tmpstring);
		}
		// If MAX_PROCESSES is absent or zero, the manager keeps its own limit.
		if (maxprocesses > 0)
		{
			pm.setProcessLimit(maxprocesses);
		}
		log.println("loopProcess(): ProcessManager created\n"
		+ "Starting listener thread at " + listenfreq + " frequency", 2);
		// Cancelling an earlier timer keeps repeated calls from leaving two scan tasks running.
		if (timer != null)
		{
			timer.cancel();
		}
		
		//Start listener task
		timer = new Timer(true);
		// The first scan runs 1 second after start and then every listenfreq ms. As a daemon, the
		// timer does not keep the JVM alive.
		timer.schedule(new ListenTimer(this), 1000,  listenfreq);
		
		
		// Each pass starts processes while slots and files remain, then drains every completion
		// available now, then sleeps only if the manager is full or no file is waiting. The
		// sentinel is checked between steps, so deleting it takes effect within one step.
		mainloop:
		while (! timeToQuit())
		{
			while (! pm.atProcessLimit() && hasMoreProcesses())
			{
				if (timeToQuit())
				{
					break mainloop;
				}
				process = getNextProcess();
				// Any setup failure in getNextProcess() returns null and stops the whole listener;
				// that path stays in foundfins.
				if (process == null)
				{
					log.println("Unable to create a new Process.. Exiting", 1);
					stop();
					break mainloop;
				}
				startProcess(process);
			}
			if (timeToQuit())
			{
				break;
			}
			process = null;
			do
			{
				if (timeToQuit())
				{
					break mainloop;
				}
				process = pm.getNextCompletedProcess();
				if (process != null)
				{
					finishProcess(process);
					
				} else {
					log.println("No finished processes yet", 3);
				}
				if (timeToQuit())
				{
					break mainloop;
				} 
			} while (process != null);
			// Level 3 is the level getBootProperties() assigns to DEBUG.
			if (log.getLogLevel() == 3)
			{
				pm.showProcesses(log.getPrintWriter());
			}
			if (timeToQuit())
			{
				break;
			}
			if (! hasMoreProcesses() || pm.atProcessLimit())
			{
				log.println("Listener is Sleeping", 3);
				try
				{
					Thread.sleep(sleepduration);
				} catch (InterruptedException ie) {/* do nothing */}
			}
			
		}
		// After quitting, scans stop, the manager is shut down, and any completions it still
		// reports are logged.
		timer.cancel();
		pm.shutDown();
		while (pm.hasMoreCompletedProcesses())
		{
			finishProcess(pm.getNextCompletedProcess());
		}
		pm = null;
	}
	
	public boolean hasMoreProcesses()
	{
		// The table is filled by the timer thread, so the answer can change between two calls.
		return (foundfins.size() >= 1);
	}
	
	/**
	 * Deletes the file on disk before dropping its key, so a scan in between still sees the key
	 * and does not queue the path again.
	 */
	public void removeFoundFinFile()
	{
		log.println( "Removing *.FIN "+currentfile, 3);
		Utils.unlinkFile(currentfile);
		foundfins.remove(currentfile);
		currentfile = null;
	}
	
	public IELProcess getNextProcess()
	{
		String pathKey = null;
		String fileType = null;
		IELProcess proc = null;
		IELContext ctxt = null;
		File f = null;
		String separator = System.getProperty("file.separator");
		Iterator i = foundfins.values().iterator();
		String switchname = null;
		ElapsedTime et = null;
		
		if (foundfins.size() < 1)
		{
			log.println("No files available; returning null object", 2);
			return null;
		}
		// Get the next file
		synchronized (foundfins)
		{
			for (i = foundfins.values().iterator(); i.hasNext(); )
			{
				pathKey = (String)i.next();
				break;
			}
		}
		currentfile = pathKey;
		log.println("Processing " + currentfile, 2);
		// The type is the second '_' token without its first character: "ABC_XPMG_1.FIN" gives
		// "PMG".
		fileType = getFileType(pathKey);
		if (fileType == null)
		{
			log.println("Bad file name; can't get type", 1);
			return null;
		}
		try
		{
			// makeLogName() reads currentfile, so that must be set before this line.
			ctxt = new IELContext(getNewLog());
		} catch (Exception e)
		{
			log.stackDump("Can't get new IELContext", 1, e);
			return null;
		}
		try
		{
			ctxt.open();
		} catch (Exception o)
		{
			log.stackDump("Can't open new IELContext", 1, o);
			return null;
		}
		//now set context properties
		f = new File(pathKey);
		ctxt.setInputPath(f.getParent() + separator);
		// The switch name is the first '_' token in lower case: "ABC_XPMG_1.FIN" gives "abc", so
		// output goes to OUTPUT_HOME + "abc" + separator.
		switchname = getSwitchName(f.getName());
		if (switchname == null)
		{
			log.println("Can't set outputpath for file", 1);
			return null;
		}
		ctxt.setOutputPath((String)props.get("OUTPUT_HOME") + switchname
		+ separator);
		// All four names are the FIN file's name with its extension removed by Utils, plus .DAT,
		// .ERR, .SUCCESS or .FILTERED.
		ctxt.setInputFileName(Utils.RemoveExtensionfromFileName(f.getName())
		+ ".DAT");
		ctxt.setErrorFileName(Utils.RemoveExtensionfromFileName(f.getName())
		+ ".ERR");
		ctxt.setSuccessFileName(Utils.RemoveExtensionfromFileName(f.getName())
		+ ".SUCCESS");
		ctxt.setFilterFileName(Utils.RemoveExtensionfromFileName(f.getName())
		+ ".FILTERED");
		// Template name and service type both get the same value mapped from the file type.
		ctxt.setTemplateName(getTemplateAndService(fileType));
		ctxt.setServiceType(getTemplateAndService(fileType));
		ctxt.setFileType(fileType);
		String progname = (String)props.get("PROGRAM_NAME");
		if (progname != null)
		{
			ctxt.setProgramName(progname);
		} else {
			ctxt.setProgramName("IEL_listener");
		}
		ctxt.setUsccPropertiesFile("config/Properties.txt");
		String errs = (String)props.get("MAX_NUM_ERRORS");
		// getBootProperties() always supplies MAX_NUM_ERRORS, defaulting to "1000".
		ctxt.setMaxNumErrors(Integer.parseInt(errs));
		try
		{
			// Loading the template and parser here makes a failure return null before any process
			// exists.
			ctxt.getTemplate();
		} catch (Exception te) {
			log.println("Can't get MapperTemplate; returning null Process",
			1);
			return null;
		}
		try
		{
			ctxt.setResourceParser();
		} catch (Exception rpe) {
			log.println("Can't set ResourceParser; returning null Process",
			1);
			return null;
		}
		proc = new IELProcess(new USCCProperties());
		proc.setParam("IELCONTEXT", ctxt);
		proc.setParam("PROCESS_REFERENCE", proc);
		// The ElapsedTime travels with the process so finishProcess() can call setEnd() on it
		// again and log the result.
		et = new ElapsedTime();
		et.setEnd();
		proc.setParam("ELAPSEDTIME", et);
		return proc;
	}
	
	
	/**
	 * Runs on the timer thread. It lists every directory with every filter, and a path already in
	 * foundfins is skipped, so a file is queued once until removeFoundFinFile() drops it.
	 */
	public void listen()
	{
		log.println("listen() called", 3);
		for (int i=0; i<searchdirs.size();i++)
		{
			File dir = new File((String)searchdirs.get(i));
			File[] files = null;
			if (dir != null)
			{
				for (int j=0; j<filenamefilters.size(); j++)
				{
					files  = dir.listFiles((FilenameFilter)filenamefilters.get(j));
					// listFiles returns null when the path is not a readable directory.
					if (files != null)
					{
						for (int k=0; k<files.length; k++)
						{
							if (foundfins.containsKey(files[k].getPath()) == true)
							{
								log.println("File exists in foundfins hash , skipping:  " + files[k].getPath(), 3);
							}
							else
							{
								log.println("File not in foundfins hash , adding:  " + files[k].getPath(), 3);
								foundfins.put(files[k].getPath(), files[k].getPath() );
							}
						}
					} else {
						log.println("EventLoadListener::listen() encountered bad directory name", 2);
					}
				}
				
			} else {
				log.println("EventLoadListener::listen() encountered bad directory name", 2);
				
			}
		}
	}
	/**
	 * Deleting the sentinel makes the next timeToQuit() check true.
	 */
	public void stop()
	{
		Utils.unlinkFile(sentinelfile);
	}
	
	public void addDirectory(String dir)
	{
		log.println("Listening in  directory " + dir, 2);
		if (searchdirs == null)
		{
			searchdirs = new ArrayList();
		}
		searchdirs.add(searchdirs.size(), dir);
		log.println("Added "+dir+" To switch directories to listen on", 3);
	}
	
	public void addFilter(FilenameFilter filter)
	{
		if (filenamefilters == null)
		{
			filenamefilters = new ArrayList();
		}
		filenamefilters.add(filenamefilters.size(), filter);
	}
	
	public void setProperties(USCCProperties props)
	{
		this.props = props;
		init();
	}
	
	/**
	 * Checks the file system on every call rather than a flag, so deleting the sentinel from
	 * outside the JVM also stops the loop.
	 */
	private boolean timeToQuit()
	{
		boolean rv = ! Utils.existsFile(sentinelfile);
		if (rv)
		{
			log.println("It's time to quit", 2);
		}
		return rv;
	}
	/**
	 * The level defaults to 3 when LOG_LEVEL is absent or not a number. If the log file can't be
	 * created, the JVM exits with status 3.
	 */
	private Log getNewLog()
	{
		int ll = 3;
		Log newlog = null;
		LogWriter lw = null;
		String fs = System.getProperty("file.separator");
		String ls = (String)props.get("LOG_LEVEL");
		String lp = (String)props.get("LOG_DIRECTORY");
		if (ls != null)
		{
			try
			{
				ll = Integer.parseInt(ls);
			} catch (NumberFormatException nfe) {
				ll = 3;
			}
		}
		try
		{
			lw = new LogWriter(lp + fs, makeLogName());
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			System.exit(3);
		}
		newlog = new Log(lw, ll);
		return newlog;
	}
	/**
	 * Builds "UEL_" + switch name + "_" + Utils.GetVolSerIdFromFilePath(currentfile) + "_" +
	 * sysdatetime + ".log"; currentfile must already be set.
	 */
	private String makeLogName()
	{
		String fs = System.getProperty("file.separator");
		String pn = "UEL";
		String switchid = getSwitchName(currentfile);
		String lf = pn + "_" +switchid+"_"+Utils.GetVolSerIdFromFilePath(currentfile)+"_"
		+ USCCDate.getSysDateTime() + ".log";
		return lf;
	}
	/**
	 * PMG, AAA and QIS map to PICMSG, 1xRTT and BREW. Any other type is logged and gives
	 * "UNKNOWN", and getNextProcess() still builds the context with it.
	 */
	private String getTemplateAndService(String ft)
	{
		if (ft.equals("PMG"))
		{
			return "PICMSG";
		}
		if (ft.equals("AAA"))
		{
			return "1xRTT";
		}
		if(ft.equals("QIS"))
		{
			return "BREW";
		}
		log.println("getTemplateAndService("+ft+")"
		+ "invalid FileType; returning 'UNKNOWN'", 1);
		return "UNKNOWN";
	}
	/**
	 * Returns the text before the first '_' in lower case; a name with no '_' is returned whole.
	 * An empty name, or one made only of '_', makes nextToken throw, which gives null.
	 */
	private String getSwitchName(String path)
	{
		File f = new File(path);
		String fn = f.getName();
		String sn = null;
		
		try
		{
			StringTokenizer tok = new StringTokenizer(fn, "_");
			sn = tok.nextToken();
			sn = sn.toLowerCase();
			return sn;
		} catch (Exception e) {
			log.println("Bad file name: " + path, 1);
		}
		return null;
	}
	/**
	 * A duplicate is renamed to its base name + ".DUPL", dropped from the table and has its
	 * context closed, and no process is started. If the duplicate check itself throws, the
	 * listener is stopped.
	 */
	public void startProcess(AbstractProcess newproc)
	{
		String tmpstring = null;
		IELContext ctx = null;
		
		ctx = (IELContext)newproc.getParam("IELCONTEXT");
		
		try
		{
			if (ctx.isDuplicateFile())
			{
				tmpstring = Utils.RemoveExtensionfromFileName(currentfile);
				Utils.mvFile(currentfile, tmpstring + ".DUPL");
				log.println("EventLoadListener::startProcess() Found duplicate file "
				+ currentfile, 2);
				removeFoundFinFile();
				try
				{
					ctx.close();
					ctx.closeLog();
				} catch (Exception ce) {/* do nothing */}
				//delete from hash
				return;
			}
		} catch (Exception de) {
			log.println("EventLoadListener::startProcess()"
			+ "Can't check for duplicates... exiting",
			1);
			stop();
			return;
		}
		newproc.setName("IELProcess" + newproc.getProcessID());
		pm.addProcess(newproc);
		// Wait until the process manager has picked up the new process
		while (newproc.getStatus() == AbstractProcess.INITIALIZED)
		{
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException se) {/* do nothing*/ }
		}
		removeFoundFinFile();
	}
	
	/**
	 * A null process or missing context stops the listener. Otherwise the same summary is written
	 * to the process log and the main log, and the process log is closed unless it fell back to
	 * the main log.
	 */
	public void finishProcess(AbstractProcess oldproc)
	{
		IELContext ctx = null;
		ElapsedTime et = null;
		Log proclog = null;
		
		log.println("finishProcess()", 3);
		if (oldproc == null)
		{
			log.println("finishProcess() null process encountered..terminating ", 1);
			stop();
			return;
		}
		
		ctx = (IELContext)oldproc.getParam("IELCONTEXT");
		if (ctx == null)
		{
			log.println("can't getParam(IELCONTEXT).. terminating ", 1);
			stop();
			return;
		}
		
		try
		{
			proclog  = ctx.getLog();
		} catch (Exception le) {
			log.println("can't get Log from context.. using main log", 1);
			proclog = log;
		}
		et = (ElapsedTime)oldproc.getParam("ELAPSEDTIME");
		proclog.println("Process completed for " + ctx.getInputPath()
		+ ctx.getInputFileName(), 2);
		if (et != null)
		{
			et.setEnd();
			proclog.print("Elapsed Time " + et.toString() + "\n", 2);
		}
		proclog.println("Status (IELContext)" + ctx.getExitCode(), 2);
		proclog.println("Process Status     " + oldproc.getStatus(), 2);
		
		log.println("Process completed for " + ctx.getInputPath()
		+ ctx.getInputFileName(), 2);
		if (et != null)
		{
			et.setEnd();
			log.print("Elapsed Time " + et.toString() + "\n", 2);
		}
		log.println("Status (IELContext)" + ctx.getExitCode(), 2);
		log.println("Process Status     " + oldproc.getStatus(), 2);
		ctx = null;
		if (proclog != log)
		{
			proclog.close();
		}
	}
	
	/**
	 * Fewer than two '_' tokens throw and give null. A one-character second token gives "", which
	 * getTemplateAndService() maps to UNKNOWN.
	 */
	private String getFileType(String path)
	{
		File f = new File(path);
		String fn = f.getName();
		String ft = null;
		
		try
		{
			StringTokenizer tok = new StringTokenizer(fn, "_");
			ft = tok.nextToken();
			ft = tok.nextToken();
			ft = ft.substring(1);
		} catch (Exception e) {
			return null;
		}
		return ft;
	}
	
	/**
	 * Appends the platform separator only when missing: "/logs" becomes "/logs/", and "/logs/" is
	 * unchanged.
	 */
	static String stdDir(String path)
	{
		if ( path.endsWith(System.getProperty("file.separator")))
		{
			return path;
		}
		return path + System.getProperty("file.separator");
	}
	
	private void init()
	{
		int pmpollinterval = 0;
		String tmpstring = null;
		Object[] dirs = {"."};
		
		sentinelfile = "run";
		if (props != null)
		{
			// Requires SWITCH_DIRS stored as an Object[], as main does. Each call to init()
			// appends these directories again.
			dirs = (Object[])props.get("SWITCH_DIRS");
			for (int i = 0; i < dirs.length; i++)
			{
				addDirectory((String)dirs[i]);
			}
			tmpstring = (String)props.get("PROCESS_POLL_FREQUENCY");
			if (tmpstring != null)
			{
				pmpollinterval = Integer.parseInt(tmpstring);
			}
			sentinelfile = (String)props.get("SENTINEL_FILE");
			if (sentinelfile == null)
			{
				sentinelfile = "run";
			}
		}
		// The manager is built only once. Later calls apply a positive poll interval through
		// setSleepDuration().
		if (pm == null)
		{
			if (pmpollinterval > 0)
			{
				pm = new ProcessManager(pmpollinterval);
			} else {
				pm = new ProcessManager();
			}
		} else {
			if (pmpollinterval > 0)
			{
				pm.setSleepDuration(pmpollinterval);
			}
		}
		// Case-sensitive match on the name's ending, so both "A.FIN" and "AFIN" are accepted but
		// "a.fin" is not.
		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir,String name)
			{
				if ( name.endsWith("FIN") ) {
					return true;
				}else {
					return false;
				}
			}
		};
		// Registered each time init() runs, so the constructor plus setProperties() leave two
		// identical filters.
		addFilter(filter);
	}
	
  /* Collect startup settings from system properties and SysInfo */
	static USCCProperties getBootProperties() throws Exception
	{
		IELContext ctx = null;
		String Logdir = null;
		String data = null;
		String market = null;
		String sswitch = null;
		USCCProperties paramprops = null;
		String tlg_up_root = null;
		
		String orahost    = null;
		String orainstance = null;
		String orapass    = null;
		String orauser    = null;
		
		paramprops = new USCCProperties();
		
		// Each required property is checked in turn; the first missing one throws before later
		// ones are read.
		orahost = System.getProperty("INF_DB_HOST");
		if ( orahost == null )
			throw new Exception("Required System property INF_DB_HOST is not present");

		orainstance = System.getProperty("INF_DB_INSTANCE");
		if ( orainstance == null )
			throw new Exception("Required System property INF_DB_INSTANCE is not present");

		orauser = System.getProperty("INF_DB_USER");
		if ( orauser == null )
			throw new Exception("Required System property INF_DB_USER is not present");

		orapass = System.getProperty("INF_DB_PASS");
		if ( orapass == null )
			throw new Exception("Required System property INF_DB_PASS is not present");
		
		tlg_up_root = System.getProperty("TLG_UP_ROOT");
		if ( tlg_up_root == null )
			throw new Exception("Required System property TLG_UP_ROOTis not present");
		
		paramprops.add("HOME_DIRECTORY", stdDir(tlg_up_root));
		
		market = SysInfo.props.getProperty("MARKET");
		if ( market == null )
			throw new Exception("Required SysInfo property MARKET is not present");
		paramprops.add("MARKET", market);
		
		Logdir = System.getProperty("LOG_DIRECTORY");
		if ( Logdir == null )
			throw new Exception("Required System property LOG_DIRECTORY is not present");
		
		paramprops.add("LOG_DIRECTORY", stdDir(Logdir));
		
		data = System.getProperty("OUTPUT_HOME");
		if ( data == null )
			throw new Exception("Required System property OUTPUT_HOME is not present");
		// OUTPUT_HOME is taken as relative to TLG_UP_ROOT: "/root" and "out" give "/root/out/".
		paramprops.add("OUTPUT_HOME", stdDir(tlg_up_root) + stdDir(data) );
		
		sswitch = System.getProperty("SWITCH_HOME");
		if ( sswitch == null )
			throw new Exception("Required System property SWITCH_HOME is not present" );
		paramprops.add("SWITCH_HOME" , sswitch);
		
		// SysInfo's MAX_THREADS becomes MAX_PROCESSES, which loopProcess() reads.
		if ( null != SysInfo.props.getProperty("MAX_THREADS") )
			paramprops.add("MAX_PROCESSES", SysInfo.props.getProperty("MAX_THREADS") );
        
		if ( null != SysInfo.props.getProperty("MAX_NUM_ERRORS") )
			paramprops.add("MAX_NUM_ERRORS", SysInfo.props.getProperty("MAX_NUM_ERRORS") );
		else
			paramprops.add("MAX_NUM_ERRORS","1000");
		
		// The sentinel path comes from the system property RUN_FILE, not from SysInfo.
		if ( null != System.getProperty("RUN_FILE") )
			paramprops.add("SENTINEL_FILE", System.getProperty("RUN_FILE") );
		
        if ( null != SysInfo.props.getProperty("LISTENER_FREQUENCY") )
            paramprops.add("LISTENER_FREQUENCY", SysInfo.props.getProperty("LISTENER_FREQUENCY") );
        if ( null != SysInfo.props.getProperty("LISTENER_SLEEP_DURATION") )
            paramprops.add("LISTENER_SLEEP_DURATION", SysInfo.props.getProperty("LISTENER_SLEEP_DURATION") );
        
        if ( null != SysInfo.props.getProperty("PROCESS_POLL_FREQUENCY") )
            paramprops.add("PROCESS_POLL_FREQUENCY",
                           SysInfo.props.getProperty("PROCESS_POLL_FREQUENCY") );
        
        String logging = SysInfo.props.getProperty("LOG_LEVEL");
        if ( logging == null || !(logging.equals("DEBUG") || logging.equals("ERROR")) ) logging = "WARNING";
        // WARNING, ERROR and DEBUG map to levels 2, 1 and 3. No value, or any other, is WARNING.
        if ( logging.equals("WARNING") )
            paramprops.add("LOG_LEVEL",Integer.toString(2));
        if ( logging.equals("DEBUG") )
            paramprops.add("LOG_LEVEL",Integer.toString(3));
        if ( logging.equals("ERROR") )
            paramprops.add("LOG_LEVEL",Integer.toString(1));
        
		// Database settings are copied into system properties under the names HOST, PORT, SID,
		// DBUSER and DBPASS.
		System.setProperty("HOST",orahost);
		String oraport = SysInfo.props.getProperty("INF_DB_PORT");
		if ( oraport != null )
			System.setProperty("PORT",oraport);
		System.setProperty("SID",orainstance);
		System.setProperty("DBUSER",orauser);
		System.setProperty("DBPASS",orapass);
		
		// double check that all of the oracle properties are specified
		if ( null == System.getProperty("HOST") )
			throw new Exception("Required System property HOST is not present");
		// PORT comes from INF_DB_PORT or must already be set. DBDRIVER is never set here, so it
		// must be given as a system property.
		if ( null == System.getProperty("PORT") )
			throw new Exception("Required System property PORT is not present");
		if ( null == System.getProperty("SID") )
			throw new Exception("Required System property SID is not present");
		if ( null == System.getProperty("DBDRIVER") )
			throw new Exception("Required System property DBDRIVER is not present");
		if ( null == System.getProperty("DBUSER") )
			throw new Exception("Required System property DBUSER is not present");
		if ( null == System.getProperty("DBPASS") )
			throw new Exception("Required System property DBPASS is not present");
		
		return paramprops;
	}
}
