import com.vallatra.Utilities.SysInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 *  Monitoring socket for Maf
 *
 */
public class MafMonitor extends Thread{

	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:52:44  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";


	ServerSocket serversocket = null;
	MonitorConnect MonCon = null;
	
	public MafMonitor() {
		//instantiate the serverSocket on this host's loopback address alone: the monitor's commands
		//suspend, resume and stop Maf, and it asks for no credentials
		try {
			serversocket = new ServerSocket(Integer.parseInt(SysInfo.getMonPort()), 50, InetAddress.getLoopbackAddress());
		}catch(Exception e) {
			SysInfo.LogFile.printerr("MafMonitor could not be instantiated on port " + SysInfo.getMonPort() + "Will Exit!!!!!");
			e.printStackTrace(SysInfo.LogFile.getPrintWriter());
			System.exit(255);
		}
		
		//start the connection listener thread
		start(); 
	}

	public void run() {
	//accepts connections and hands each one to its own monitoring thread
		while(true)
			try {
			    Socket socket = serversocket.accept();
				//start the monitoring thread
				MonCon = new MonitorConnect(socket);
			}catch(Exception e) {
				SysInfo.LogFile.printerr("MonitorConnect could not be instantiated Not Fatal!");
				e.printStackTrace(SysInfo.LogFile.getPrintWriter());
			}
	}	
}
