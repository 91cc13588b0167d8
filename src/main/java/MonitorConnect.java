import InFiles.In_File;

import com.vallatra.Utilities.SysInfo;
import com.vallatra.process.AbstractProcess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Monitor Maf Connection
 * ----------------------------------
 * Run by Maf.
 *
 * The monitor connection serves a socket
 * on the Maf monitor port.  This socket is
 * designed to  allow users remote monitoring
 * of the main Maf program.  The options are
 * i, status, suspend, resume and q.
 *
 */
public class MonitorConnect extends Thread {

	public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:28:46  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name$";


	private Socket socket;
	private BufferedReader in = null;
	private PrintWriter out = null;
	private String Introduction = "Howdy From Maf Monitor";
	private String Running = "Running";
	private String Shutdown = "Shutdown";

	/**
	 * Starts the thread for serving the monitor.
	 * The thread is started immediately upon creation
	 * @param s - TCP socket
	 */
 
	
	  MonitorConnect(Socket s) {
	socket = s;

	try {
	in	= new BufferedReader(new InputStreamReader(socket.getInputStream()));
	out = new PrintWriter (new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
	} catch(IOException e) {
	SysInfo.LogFile.printerr("Monitor Connect" + e.getMessage());
	e.printStackTrace(SysInfo.LogFile.getPrintWriter());
	}
	start(); //start the thread;
	}

	public void printRunning(){
		out.println(Running);
		}
		public void printShutdown(){
		out.println(Shutdown);
		}
		public void printHeader(){
		Thread RunningProcess = null;
		 out.println(Introduction);
		 out.println(SysInfo.getMonPort());
		  out.println (SysInfo.getTLG_UP_ROOT());
		//print name of the files
			for(int ProcessCount = 0;
				ProcessCount<SysInfo.getFileProcessSize();
				ProcessCount++){
				RunningProcess =  (Thread) SysInfo.getFileProcess(ProcessCount);
				if (RunningProcess instanceof In_File) {
					In_File proc = (In_File) RunningProcess;
					out.println ("FileName = " + proc.getInputFile());
					out.println ("FileType = " + proc.getInputFileType());
				}
				if (RunningProcess instanceof AbstractProcess) {
					AbstractProcess proc = (AbstractProcess) RunningProcess;
					out.println ("FileName = " + proc.getParam("INPUTFILE"));
					out.println ("FileType = " + proc.getParam("FileType"));
				}
				
			}

		}
		public void SuspendThreads() {
			In_File RunningProcess = null;
			//suspend all the threads
			for(int ProcessCount = 0;
				ProcessCount<SysInfo.getFileProcessSize();
				ProcessCount++){
				if (!(SysInfo.getFileProcess(ProcessCount) instanceof In_File)) continue;
				RunningProcess = (In_File) SysInfo.getFileProcess(ProcessCount);
				RunningProcess.SuspendThread();
									
			}
		}
		public void ResumeThreads(){
			In_File RunningProcess = null;
			//resume all the threads
			for(int ProcessCount = 0;
				ProcessCount<SysInfo.getFileProcessSize();
				ProcessCount++){
				if (!(SysInfo.getFileProcess(ProcessCount) instanceof In_File)) continue;
				RunningProcess = (In_File) SysInfo.getFileProcess(ProcessCount);
				RunningProcess.ResumeThread();
			}
		}
						
						
	

	public void run() {
		//print header information
		
		try{
		printHeader();

		String SocString = "";
		out.println("Stop");
		
		   SocString = in.readLine();
		   SocString = SocString.trim();
			
			//now parse through the input and see what needs to be done
			//implement i
			if(SocString.equals("i")){
			printHeader();
			}
			//status
			if (SocString.equals("status")){
				 printRunning();
			}
			if (SocString.equals("suspend")){
				SuspendThreads();
			}
			//resume
			if (SocString.equals("resume")){
				ResumeThreads();
			}
			if (!SocString.equals("disconnect") && SocString.equals("q")){
				SysInfo.setRunMaf(false);
				
								
			}
		 
		printShutdown();
		in.close();
		out.close();
		socket.close();
		} catch (IOException e) {
		SysInfo.LogFile.printerr("Monitor Connect" + e.getMessage());
		e.printStackTrace(SysInfo.LogFile.getPrintWriter());
		}
	}
}
