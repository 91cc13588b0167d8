import InFiles.AAA;
import InFiles.AAA_Error;
import InFiles.AAA_Split;
import InFiles.AAA_Split_Error;
import InFiles.CIBER_Split;
import InFiles.CIBER_Split_Error;
import InFiles.In_File;
import InFiles.QIS;
import InFiles.QIS_Error;
import InFiles.QIS_Split;
import InFiles.QIS_Split_Error;
import InFiles.SMS;
import InFiles.SMS_Error;
import InFiles.SMS_Split;
import InFiles.SMS_Split_Error;
import InFiles.TransFile;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.PrintfFormat;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.process.AbstractProcess;
import com.vallatra.process.FileMoveListener;
import com.vallatra.process.USCCProcess;
import com.vallatra.properties.USCCProperties;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Takes TLG files and sends them off to the file processor.  A Audit and
 * control table is checked to see if there are new files to process
 *
 */
public class Maf {

    /**
     * The maximum number of threads allowed
     */
    static int MaxThreads = 6;

    /**
     * The number of seconds to sleep between calling the AC Database for more
     * files
     */
    static int SleepSeconds = 30;

    /**
     * Maf monitoring socket
     */
    static MafMonitor MafMon = null;

    /**
     * Allocate a thread
     */
    static Thread ProcHandle = null;

    /**
     * An Instance of Audit and control
     */
    static AuditAndControl AC = null;

    /**
     * Instance of File Move Listener for the market move directory
     */
    static FileMoveListener FL;

    /**
     * Instance of File Move Listener using the database connection
     */
    static FileMoveListener DL = null;
    
    /**
     * Audit and Control Pending Activity Table Row
     */
    static ACPARow row = null;

	/**
	 * Name of the jar file we're looking for
	 */
	private static final String JarFiletoFind = "Maf.jar";

	/**
	 * Report Formatting Area
	 */
	final static String FORMAT = "%-60s %-10s %-9s %-22s %-20s";
	static PrintfFormat pf = new PrintfFormat(FORMAT);
    
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String LASTMODIFIEDDATE = "$Date:   18 Jun 2007 11:48:56  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.10.1  $";
	public static final String SOURCETAG = "$Name: v26_0 $";

	/**
     * The Main for Maf
     * Initializes SysInfo, the monitoring socket and the reference tables,
     * then runs the main processing loop.
     * @param args
     */
    public static void main(String[] args) {

        System.out.println("Starting Maf ");

        // Initialize SysInfo
        SysInfo.init();

        SysInfo.LogFile.println("Log File has been opened ");
        SysInfo.LogFile.println("Loading SysInfo .......... OK");
        
		SysInfo.LogFile.println("Reading Jar File");
		JarUtils jarfile = new JarUtils(SysInfo.LogFile);
		// search for myself (the maf jar file)
		jarfile.DisplayJarFileContents(JarFiletoFind);
		SysInfo.LogFile.println("Reading Jar File .......... OK");
        
        // Load the Monitoring Socket
        SysInfo.LogFile.println("Starting Maf Monitor ");
        MafMon = new MafMonitor();
        SysInfo.LogFile.println ("Starting Maf Monitor .......... OK ");
        
        // Load Ref Tables
        SysInfo.LogFile.println("Loading Reference Tables  ");
        // initialize the ref tables
        REFTABLE.init();
        // Read the sleep system prop
        if (System.getProperty("SLEEP_TIME") != null)
            SleepSeconds = Integer.parseInt(System.getProperty("SLEEP_TIME"));

        SysInfo.LogFile.println("Loading Reference Tables .......... OK ");

        // Start the main processing loop of MAF
        SysInfo.LogFile.println("Entering Maf.Idle_Loop ");
        Idle_Loop();
        SysInfo.LogFile.println("Leaving  Maf.Idle_Loop");
        SysInfo.LogFile.println("Maf Finished -- Bye Bye");
        
        System.exit(0);
    }
    /**
     * Waits while the number of running threads is at the maximum,
     * removing completed threads as they finish.
     *
     */
    private static void CheckThreads() {
        // Checks the maximum number of threads and waits for completion
        // if necessary

        // check the amount of threads
        if (SysInfo.getFileProcessSize() >= MaxThreads) {
            SysInfo.LogFile.println("Too Many Threads, waiting for threads to complete");
        }

        while (SysInfo.getFileProcessSize() >= MaxThreads) {
            // wait a sec
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                SysInfo.LogFile.printerr("Error in CheckThreads, InterruptedException " + e.getMessage());
                StopMaf();
                e.printStackTrace(SysInfo.LogFile.getPrintWriter());
                System.exit(255);
            }

            // Attempt to remove completed threads
            RemoveThreads();
        }
    }

    /**
     * Stops Maf and waits for all the threads to finish
     * before exiting the program
     *
     */
    private static void StopMaf(){
        // signal that a stop command is received
        SysInfo.LogFile.println("A stop command has been issued for Maf");
        // wait for all threads to complete
        SysInfo.LogFile.println("Waiting for all threads to complete");
		while (SysInfo.getFileProcessSize() != 0) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				SysInfo.LogFile.printerr("Error in StopMaf, InterruptedException " + e.getMessage());
				e.printStackTrace(SysInfo.LogFile.getPrintWriter());
			}

			// Clean up completed threads
			RemoveThreads();
		}
        SysInfo.LogFile.println("All Threads are complete");
        
    }
    /**
     * Removes Completed Threads
     *
     */
    private static void RemoveThreads(){
        In_File RunningProcess = null;
        AbstractProcess proc = null;
        int ProcessCount = 0;
        int Fatel = 0;
        // Loop through the threads
        for (ProcessCount = SysInfo.getFileProcessSize() - 1; ProcessCount >= 0; ProcessCount--) {
            // get the next process
        	RunningProcess = null;
        	proc = null;
        	Thread thr = (Thread) SysInfo.getFileProcess(ProcessCount);
        	if (thr instanceof In_File)
        		RunningProcess = (In_File) SysInfo.getFileProcess(ProcessCount);
        	if (thr instanceof AbstractProcess) {
        		proc = (USCCProcess) SysInfo.getFileProcess(ProcessCount);
        	}
        	
            // determine if the process is finished.... thereby removing if it is the case
            // (1 = finished, 2 = finished with errors, 3 = fatal error)
            if (RunningProcess != null) {
	            if (RunningProcess.isFinished()==In_File.FinishedSuccess
	                || RunningProcess.isFinished()==In_File.FinishedError ) {
	                // Remove the thread from the system list -- inform of completion -- then continue
	                SysInfo.LogFile.println("Thread " + RunningProcess.getInputFile());
	                SysInfo.removeFileProcess(ProcessCount);
	                if (RunningProcess.isFinished()==In_File.FinishedSuccess )
	                    SysInfo.LogFile.println("of file Type " + RunningProcess.getInputFileType()
	                                            + " Finished Successfully");
	                if (RunningProcess.isFinished()==In_File.FinishedError )
	                    SysInfo.LogFile.println("of file Type " + RunningProcess.getInputFileType()
	                                            + " Finished in Error");
	                    		
	            }
	            else // the thread finished with a fatal error
	            	if (RunningProcess.isFinished()==In_File.FinishedFatal ) {
	                	SysInfo.LogFile.printerr("Thread " + RunningProcess.getInputFile()
	                                                    + "\n"
	                                                    + " of file Type "
	                                                    + RunningProcess.getInputFileType()
	                                                    + " HAS FINISHED WITH A  FATAL ERROR --- MAF WILL BE KILLED!!!!!!!"
	                                                    + "\n\n\n");
	                	SysInfo.removeFileProcess(ProcessCount);
	                	SysInfo.LogFile.println("Finished with Fatal Error ");
		                StopMaf();
		                SysInfo.LogFile.printerr("All Threads Finished -- exiting program ");
		                System.exit(255);
	            	}
            }
            else {
				RemoveUSCCProcess(ProcessCount);
			}
		} // loop through the threads
    }

	/**
	 * Removes a completed USCCProcess from the system list
	 * (status 2 = finished, 3 = error, 4 = fatal error)
	 * @param index
	 */
	private static void RemoveUSCCProcess(int index) {
		AbstractProcess proc = (USCCProcess) SysInfo.getFileProcess(index);
		if (proc.getStatus() == AbstractProcess.FINISHEDSUCCESS
		    || proc.getStatus() == AbstractProcess.FINISHEDERROR ) {
		    // Remove the thread from the system list -- inform of completion -- then continue
		    SysInfo.LogFile.println("Thread " + proc.getParam("INPUTFILE"));
		    SysInfo.removeFileProcess(index);
		    if (proc.getStatus() == AbstractProcess.FINISHEDSUCCESS )
		        SysInfo.LogFile.println("of Type " + proc.getParam("FileType")
		                                + " Finished Successfully");
		    if (proc.getStatus()==AbstractProcess.FINISHEDERROR )
		        SysInfo.LogFile.println(" of Type " + proc.getParam("FileType")
		                                + " Finished in Error");
		    		
		}
		else // the thread finished with a fatal error
			if (proc.getStatus()==AbstractProcess.FINISHEDFATAL ) {
		    	SysInfo.LogFile.printerr("Thread " + proc.getParam("INPUTFILE")
		                                        + "\n"
		                                        + " of file Type "
		                                        + proc.getParam("FileType")
		                                        + " HAS FINISHED WITH A  FATAL ERROR --- MAF WILL BE KILLED!!!!!!!"
		                                        + "\n\n\n");
		    	SysInfo.removeFileProcess(index);
		    	SysInfo.LogFile.println("Finished with Fatal Error ");
		        StopMaf();
		        SysInfo.LogFile.printerr("All Threads Finished -- exiting program ");
		        System.exit(255);
			}
	}
    
    /**
     * We need to log the info to the log file, update the acpa table
     * with a status of AF and then exit. 
     * @param MSG - The message to log explaining what happened
     * @param e - The exception 
     */
  	private static void EmergencyExit(String MSG, Exception e) {
        SysInfo.LogFile.printerr("Fatal " + MSG + "--- Maf will be killed ");
        e.printStackTrace(SysInfo.LogFile.getPrintWriter());
        // set the status to AF and exit
        row.setFILE_STATUS("AF");
        try {
            AC.endInputUpdateStatus(row);
            AC.commit();
            StopMaf();
            AC.closeDbSession();
        } catch (ACException ae) {
            SysInfo.LogFile.printerr("Fatal " + MSG + " -- ACException" );
            ae.printStackTrace(SysInfo.LogFile.getPrintWriter());
            System.exit(255);
        }
        System.exit(255);
    }
    /**
     * Main processing loop: starts threads for files from Audit and Control
     * and services the file move listeners until Maf is told to stop.
     *
     */
    public static void Idle_Loop() {
        SysInfo.LogFile.println("Starting Audit and Control");
        {
	         try {
	            AC = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
	        } catch (ACException ae) {
	            SysInfo.LogFile.printerr("Could not start Audit and Control -- exiting program "
	                                     + ae.getMessage());
	            ae.printStackTrace(SysInfo.LogFile.getPrintWriter());
	            System.exit(255);
	        }
        }
        SysInfo.LogFile.println("Audit and Control .......... OK");
        
        // initialize All Properties

        // Start the File Listener

        FL = new FileMoveListener();
        // initialize
		USCCProperties rops = new USCCProperties();
		rops.add("SRCHDIR",SysInfo.getTLG_UP_ROOT() + "/market_move/");
		rops.add("CON",null);
		rops.add("PROD",SysInfo.getDebugFlag());
		rops.add("HOST",SysInfo.getHost());
		rops.add("TLG_UP_ROOT",SysInfo.getTLG_UP_ROOT());
		rops.add("TLG_MARKET",SysInfo.getTLG_MARKET());
		FL.setProperties(rops);

		SysInfo.LogFile.println("Directory Move Listener .......... OK");

        DL = new FileMoveListener();
        // initialize
		rops = new USCCProperties();
		rops.add("CON", SysInfo.getDBconnection());
		rops.add("PROD", SysInfo.getDebugFlag());
		rops.add("HOST", SysInfo.getHost());
		rops.add("TLG_UP_ROOT", SysInfo.getTLG_UP_ROOT());
		rops.add("TLG_MARKET", SysInfo.getTLG_MARKET());
		DL.setProperties(rops);

		SysInfo.LogFile.println("File Move Listener .......... OK");

        /////////////////////////////////////
        // The main loop of the application
        /////////////////////////////////////

        while (SysInfo.getRunMaf()) {
            // Check the databases to see if there are any files that need to be processed
            // if so then send it someplace - else service the file move listeners then sleep
            // if no work is to be done
        	

            // Check the Audit and Control Database
            try {
                row = AC.getNextFile("MAF2COLL", null);
            } catch (ACException ae) {
                SysInfo.LogFile.printerr("Problem in AC Processing -- Cleaning up Threads, then exiting!!! "
                                         + ae.getMessage());
                ae.printStackTrace(SysInfo.LogFile.getPrintWriter());
                System.exit(255);
            }

            //////////////////////////////////////////////////////
            // There is work to be done
            //////////////////////////////////////////////////////
            if (row != null) {

                // check the amount of threads before starting another process
                if (SysInfo.getFileProcessSize() >= MaxThreads) {
                    CheckThreads();
                }

                // start a new thread of work
                SysInfo.LogFile.println("Starting new In_File Thread for File");
                SysInfo.LogFile.println(row.getFILE_NAME() + " Type "
                                        + row.getFPFC_FILE_FORMAT());

                // Determine which type of file to process.
                // and then invoke it.
                try {
                	if (row.getFPFC_NXT_FILE_ALIAS().compareTo("SMS")==0 )
		                ProcHandle = new SMS(row);
                	else if (row.getFPFC_NXT_FILE_ALIAS().compareTo("SMSSPLT")==0 )
		                ProcHandle = new SMS_Split(row);
	                else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("SMS_ERROR")==0 )
		                ProcHandle = new SMS_Error(row);
	                else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("SMSSPLTERR")==0 )
	                	ProcHandle = new SMS_Split_Error(row);
	                else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("CBRSPLT")==0)
	                	ProcHandle = new CIBER_Split(row);
	                else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("CIBER_ERR")==0)
	                	ProcHandle = new CIBER_Split_Error(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("TRNSFER")==0)
						ProcHandle = new TransFile(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("AAA")==0)
						ProcHandle = new AAA(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("AAASPLT")==0)
						ProcHandle = new AAA_Split(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("PMGSPLT")==0) {
						USCCProperties props = new USCCProperties();
						props.add("ACPA", row);
						props.add("INPUTFILE", row.getFILE_NAME());
						props.add("INPUTFILEPATH", row.getFILE_PATH());
						props.add("FileType", "PMG");
						props.add("NextAction", "Split");
						props.add("LOGDEST", "FILE");
						ProcHandle = new USCCProcess(props);
					}
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("PMG")==0) {
						USCCProperties props = new USCCProperties();
						props.add("ACPA", row);
						props.add("INPUTFILE", row.getFILE_NAME());
						props.add("INPUTFILEPATH", row.getFILE_PATH());
						props.add("FileType", "PMG");
						props.add("NextAction", "");
						props.add("LOGDEST", "FILE");
						ProcHandle = new USCCProcess(props);
					}
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("PMGERR")==0) {
						USCCProperties props = new USCCProperties();
						props.add("ACPA", row);
						props.add("INPUTFILE", row.getFILE_NAME());
						props.add("INPUTFILEPATH", row.getFILE_PATH());
						props.add("FileType", "PMG");
						props.add("NextAction", "");
						props.add("LOGDEST", "FILE");
						props.add("ERROR", "ERROR");
						ProcHandle = new USCCProcess(props);
					}
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("PMGSPLTERR")==0) {
						USCCProperties props = new USCCProperties();
						props.add("ACPA", row);
						props.add("INPUTFILE", row.getFILE_NAME());
						props.add("INPUTFILEPATH", row.getFILE_PATH());
						props.add("FileType", "PMG");
						props.add("NextAction", "Split");
						props.add("LOGDEST", "FILE");
						props.add("ERROR", "ERROR");
						ProcHandle = new USCCProcess(props);
					}
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("AAA_ERROR")==0)
						ProcHandle = new AAA_Error(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("AAASPLTERR")==0 || 
					        row.getFPFC_NXT_FILE_ALIAS().compareTo("TRANSERA")==0 ) 
						ProcHandle = new AAA_Split_Error(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("QIS")==0 )
					    ProcHandle = new QIS(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("QISSPLT")==0 )
					    ProcHandle = new QIS_Split(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("QIS_ERROR")==0 )
					    ProcHandle = new QIS_Error(row);
					else if(row.getFPFC_NXT_FILE_ALIAS().compareTo("QISSPLTERR")==0 ||
                            row.getFPFC_NXT_FILE_ALIAS().compareTo("TRANSERR")==0)
					    ProcHandle = new QIS_Split_Error(row);
					else
					    throw new Exception("Unknown FPFC_NXT_FILE_ALIAS " + row.getFPFC_NXT_FILE_ALIAS());


                }
                catch (ACException e) {
                    SysInfo.LogFile.printerr("Fatal ACException --- Maf will be killed " );
                    e.printStackTrace(SysInfo.LogFile.getPrintWriter());
                    System.exit(255);
                }
                catch (SQLException e) {
                  EmergencyExit("SQLException", e);
                }
                catch (IOException e) {
                  EmergencyExit("IOException", e);
                }
                catch (Exception e) {
                  EmergencyExit("Exception", e);
                }

                // start the process thread and put it into the arraylist
				ProcHandle.start();
				SysInfo.setFileProcess(ProcHandle);

                SysInfo.LogFile.println("New " + row.getFPFC_NXT_FILE_ALIAS() + " file Thread Started");

                // Loop back and check for another process
            } else {
                boolean noWork = true;

                //////////////////////////////////////////////////////
                // Check for jobs (completed or otherwise) to service
                // only if you have no work inorder to not overhandle
                // the cpu with accessing the listener
                //////////////////////////////////////////////////////
				RemoveThreads();
                CheckThreads();
                // Service the database File Move Listener
                DL.listen();
	            if (DL.hasMoreProcesses() && SysInfo.getFileProcessSize() < MaxThreads) {
	            	ProcHandle = DL.nextProcess();
	            	// start the process thread and put it into the arraylist
	            	ProcHandle.start();
					SysInfo.setFileProcess(ProcHandle);
	            	noWork=false;
	            }
				RemoveThreads();
                CheckThreads();
                // Service the directory File Move Listener
                FL.listen();
	            if (FL.hasMoreProcesses() && SysInfo.getFileProcessSize() < MaxThreads) {
	            	ProcHandle = FL.nextProcess();
	            	// start the process thread and put it into the arraylist
	            	ProcHandle.start();
					SysInfo.setFileProcess(ProcHandle);
	            	noWork=false;
	            }
	            if (noWork) {
					// There's no work from the listeners or audit and control
					// So then just sleep -- otherwise it loops around to check for
					// finished threads and more work
	
					// Sleep this process if there is nothing to do
					try {
					    Thread.sleep(SleepSeconds * 1000);
					} catch (InterruptedException e) {
					        EmergencyExit("Error in IdleLoop ", e);
					}  	
	            }
	            else  {
	                // need to sleep for one sec so that other threads can breathe
				    try {
				        Thread.sleep(1000);
				    } catch (InterruptedException e) {
				            EmergencyExit("Error in IdleLoop ", e);
				    }  	
	            }
            }

        }// While Maf is active
        StopMaf();
        
        // close Audit and Control Database
        SysInfo.LogFile.println("Closing Audit And Control");
        try { AC.closeDbSession(); } catch (ACException e) {}
        SysInfo.LogFile.println("Audit and Control finished");
        
    }
}
