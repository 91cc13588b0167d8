/*
 * Sends one input file, plus an empty marker file, to a remote host found through reference-table
 * lookups keyed by market, file format and switch name. detFileNames must run first, because it
 * sets Switch, BaseFile, Extension and FinFileExt, which run then uses for the marker name, the
 * destination key and the remote names. The transfer uses FTP, or a shell script when the stored
 * login decodes to CONNECT-DIRECT. Off the production machines, or when the debug flag is "T", the
 * file is copied locally instead. The outcome is written to acpaRow's status, committed in the
 * finally block, and reported through FinishFlag.
 */
package InFiles;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.SystemProcess;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.ConvRules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.StringTokenizer;

public class TransFile extends In_File_db {

    public static final String LASTMODIFIEDDATE = "$Date:   09 Sep 2005 15:07:58  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.9.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   builder  $";
    public static final String SOURCETAG = "$Name: v26_1 $";

    protected String Extension;
    protected String Switch;
    protected String FinFileExt;
	protected String BaseFile;
    private static final int TIMEOUT = 100;
    private static final int MINS_TO_WAIT = 10;	
	/**
	 * Built only on the FTP path, so it stays null for CONNECT-DIRECT and test runs; the catch
	 * block checks for null before it calls quit.
	 */
	protected FTPClient conn;


    public TransFile(ACPARow acRow) throws ACException, SQLException, IOException {
        super(acRow);
    }

    public TransFile(String FileName, String FileType) throws SQLException {
        super(FileName, FileType);
    }
	
    public void WriteToLog(String msg) {
		LogOut.println(msg);
	}


	public void run() {
		int rc = 1;
		String dest=null;
		String destpath = null;
		StringTokenizer LoginInfo = null;
		String username = null;
		String password = null;
		boolean connectDirect = false;
			
			try {
				acpaRow.setFILE_STATUS("CO");
				
				WriteToLog("TransFile process has started for file " + InputFile);
				WriteToLog("Open Input File");

				detFileNames();
				
				String Machine = SysInfo.getMachine();
				
				String Market;
				
				//For SPLTERR, parse file path for market indicator
				if( (InputFile.indexOf("QISSPLTERR") > 0) || (InputFile.indexOf("AAASPLTERR") > 0 ))
				{
			 		// Takes everything after the dot of the last ".M0", so a path ending
			 		// "QISSPLTERR.M01" gives Market "M01". Without ".M0" the index is -1 + 1 = 0
			 		// and the whole path becomes the market.
			 		Market = InputFile.substring(InputFile.lastIndexOf(".M0") + 1);
				}
				else
				{
					Market = acpaRow.getDATA_GROUP();
				}
				
				String FirstCh = Market.substring(0,1);
				// For markets starting with "I", a Switch containing "SAAA" loses its first
				// character, and so does BaseFile, so "SAAA01" becomes "AAA01"; the destination
				// key and the remote names then use the shortened form.
				if (FirstCh.equalsIgnoreCase("I")) {
					if (Switch.indexOf("SAAA")>=0) {
						Switch = Switch.substring(1);
						BaseFile = BaseFile.substring(1);
					}
				}
		
				WriteToLog("Creating FIN file: "+acpaRow.getFILE_PATH() + BaseFile + "_" + Market + FinFileExt);
				
				File tmpFile = new File(acpaRow.getFILE_PATH() + BaseFile + "_" + Market + FinFileExt);

				WriteToLog("FIN FILE = " + tmpFile.toString());
				
				// Opening and closing the stream at once leaves an empty file. It is only the
				// marker that goes after the data file.
				FileOutputStream fout = new FileOutputStream(tmpFile);
				fout.close();
				
				String Key=null;
				String isDebug = SysInfo.getDebugFlag();
				// Any machine outside these six names is forced into test mode, whatever the
				// configured debug flag says.
				if (!Machine.equals("m01usg1") && !Machine.equals("m02usg1") && !Machine.equals("m03usg1") && !Machine.equals("m04usg1") && !Machine.equals("m05usg1") && !Machine.equals("m06usg1")) {
					isDebug = "T";
				} else {
					WriteToLog("We are in Production Mode");
				}
				String fileform = acpaRow.getFPFC_FILE_FORMAT();
				if(fileform.equalsIgnoreCase("SMS_ERROR"))
				{
					// SMS_ERROR files share the SMS connection entry.
					fileform="SMS";
				}
				if (isDebug.equals("T")) {
					WriteToLog("We are in Test/debug mode key = TEST-FTP-"+fileform+"-CONNECT");
					Key = "TEST-FTP-"+fileform+"-CONNECT";
				} else {
					Key = Market+"-FTP-"+fileform+"-CONNECT";
				}
				
				MafFactsRow FactRow = REFTABLE.MafFacts.GetRow(Key);
					
				String DestKey;
				
				if (FactRow != null) {
					//get the destination information in MAFFACTS
					LoginInfo = new StringTokenizer(FactRow.getValue(), "-");
					dest = LoginInfo.nextToken();

					if (isDebug.equals("T")) {
						WriteToLog("We are in Test/debug mode dest = localhost");
						dest = "localhost";	
					}
					else {
						username=Utils.deCode(LoginInfo.nextToken());
						password=Utils.deCode(LoginInfo.nextToken());
						String protocol = username+"-"+password;
						// When the decoded pair reads CONNECT-DIRECT, in any case, no FTP session
						// is opened and both files later go through
						// TransferFileUsingConnectDirect.
						if (!protocol.equalsIgnoreCase("CONNECT-DIRECT")) {
							conn = new FTPClient(dest,21);
							WriteToLog("Connected to "+dest + " done");
						}
						else {
							connectDirect = true;
						}
						WriteToLog("Connecting to "+dest);
					}
					
					WriteToLog("Destination = " + dest);

					//Now we have the machine, we need to know the path
					if(!isDebug.equals("T") )
					{
						if (!connectDirect) {

							WriteToLog("Logging into Remote Machine");
							// Login, binary type and active mode must all be set before chdir and
							// put, which use this session.
							conn.login(username,password);
							WriteToLog("Logged into Remote Machine done");
							conn.setType(FTPTransferType.BINARY);
							conn.setConnectMode(FTPConnectMode.ACTIVE);
						}
					}
					else
					{
						WriteToLog("We are in test mode no username or password");
					}

					//now we will get the destination path from MAF FACTS
					WriteToLog("Transferring " + InputFile + " to "+dest);

					// Built after any "I"-market trim, so for example Market "M01" with Switch
					// "AAA01" looks up "M01-FTP-AAA01-DEST".
					DestKey = Market + "-FTP-"+Switch+"-DEST";
					MafFactsRow DestRow = REFTABLE.MafFacts.GetRow(DestKey);

					if (DestRow != null) {
						destpath = DestRow.getValue();

						if (isDebug.equals("T")) {
							// Test runs ignore the stored path and write under the local upload
							// root instead.
							destpath = SysInfo.getTLG_UP_ROOT() + "/physical/switch";
						}
						else {
							if (!connectDirect) {
								conn.chdir(destpath);
							}
						}
						WriteToLog("Destination Path = "+destpath);

						WriteToLog("InputFile = " + InputFile);

						if (!isDebug.equals("T")) {
							WriteToLog("BaseFile + Extension = " + BaseFile + Extension);
							if (!connectDirect) {
								// The data file goes first under its .DAT or .FTP name. The marker
								// follows under BaseFile plus FinFileExt, without the market
								// suffix the local copy carries.
								conn.put(InputFile, BaseFile + Extension);
								conn.put(tmpFile.getAbsolutePath(), BaseFile + FinFileExt );
								conn.quit();
							}
							else {
								TransferFileUsingConnectDirect(InputFile,destpath+System.getProperty("file.separator")+BaseFile + Extension,dest);
								TransferFileUsingConnectDirect(tmpFile.getAbsolutePath(),destpath+System.getProperty("file.separator")+BaseFile + FinFileExt,dest);
								
							}
						} else {
				
							WriteToLog("BaseFile + Extension = " + BaseFile + Extension+"."+Market);

							WriteToLog("Results: " + InputFile + " Transfered To: " + dest);
							WriteToLog("as: "+destpath+System.getProperty("file.separator") + BaseFile + Extension);						
							// In test mode only the data file is copied, with "." and the market
							// appended, and the marker is not copied.
							Utils.copy(InputFile, destpath+"/"+BaseFile + Extension+"."+Market);
						
						}
					
						// Reached only when a destination row was found; the error branches and
						// exceptions leave the marker file on disk.
						tmpFile.delete();
					
					}
					else {
						//Cannot find the DEST information
						WriteToLog("Cannot Find Connection Information in the MAF_FACTS Table.");
						WriteToLog("Entry Cannot Be Found, Key = " + DestKey);
						// A missing destination entry fails the file with no wait and no retry,
						// unlike an exception.
						acpaRow.setFILE_STATUS("AF");
						WriteToLog("Thread has finished in Error");
						rc = 2;
					
					}

				} else {
					//Cannot find the connection information
					WriteToLog("Cannot Find Connection Information in the MAF_FACTS Table.");
					WriteToLog("Entry Cannot Be Found, Key = " + Key);
					WriteToLog("Thread has finished in Error");
					acpaRow.setFILE_STATUS("AF");
					rc = 2;
				
				}
				
			}
			catch (Exception e) {
				
				// Any failure in the try block lands here, including a missing token, a failed
				// login, a failed put or a script error.
				rc = 2;
				WriteToLog(e.getMessage());
				if (conn != null) {
					try {
						conn.quit();
					} catch (Exception q) {
						WriteToLog(q.getMessage());
					}
				}
		
				try {
					ac.rollback();
				} catch (Exception i) {
					WriteToLog("Thread has finished in Error");
					WriteToLog(i.getMessage());
					rc = 2;
				}
		
				acpaRow.setFILE_STATUS("AF");
				// Only FTP failures wait 600000 ms, which is 10 minutes, and are then set back to
				// "RD" so the file is picked up again; CONNECT-DIRECT failures stay "AF".
				if (!connectDirect)
				{
					try
					{
						WriteToLog("Error in Connection, Waiting ...");
                        Thread.sleep(600000);
                        WriteToLog("Putting File back in Ready Status for Retry");
                    }
			        catch(InterruptedException exp){}

					acpaRow.setFILE_STATUS("RD");

			}
			
			}
			finally {
				try {
					WriteToLog("Setting File Status to "+acpaRow.getFILE_STATUS() + " for Identifier "+acpaRow.getIDENTIFIER());
					// Runs on every path, so whichever status the code set last, "CO", "AF" or
					// "RD", is recorded and committed.
					ac.endInputUpdateStatus(acpaRow);
					ac.commit();
				}
				catch (Exception e) {
					WriteToLog("Thread has finished in Error");
					WriteToLog(e.getMessage());
					rc = 2;
				}
                if (rc == 1)
                    WriteToLog("Thread has finished Successfully");
				

				LogOut.close();
		

            	// set as finished
            	FinishFlag = rc;
			
			}
	}

	private void detFileNames() {
		StringBuffer tmpBaseFile = new StringBuffer();
		StringTokenizer FileInfo = null;			
		MafFactsRow FactRow;
		
		FactRow = null;
		// begin get file name portions
		FileInfo = new StringTokenizer (Utils.RemoveExtensionfromFileName(acpaRow.getFILE_NAME()), "_");
		
		Switch = FileInfo.nextToken();
		
		String prevkey = Switch;
		String key = Switch + "-TRANS-FILE";
		
		// A "<switch>-TRANS-FILE" entry renames the switch. For CIBER files without such an entry,
		// only the prefix becomes "S" plus the volume serial id, taken from the row or, if that is
		// null, from the file path.
		FactRow = REFTABLE.MafFacts.GetRow(key);
		if (FactRow != null) {
				prevkey = FactRow.getValue();
				Switch = prevkey;
		}else if(acpaRow.getFPFC_FILE_FORMAT().equalsIgnoreCase("CIBER")) {
		    // This is for CIBER Call File Organization.  Prefix to the file, the Vol_Ser_id.
		    if (acpaRow.getVOL_SER_ID() == null) {
		        String VolSerId = Utils.GetVolSerIdFromFilePath(acpaRow.getFILE_PATH());
		        prevkey = "S" + VolSerId;
		    }
		    else {
		        prevkey = "S" + acpaRow.getVOL_SER_ID();
		    }
		}

		//build the target file name; error split files get their own names
		if(Switch.compareTo("QISSPLTERR") != 0 && acpaRow.getFPFC_CUR_FILE_ALIAS().compareTo("SMSSPLTERRTRNS") != 0 && Switch.compareTo("AAASPLTERR") != 0)
		{
			//this is for ODQ TS_XXX table combined Transaction Files
			if (acpaRow.getDATA_GROUP().toString().trim().compareTo("MARS") == 0) {
				tmpBaseFile.append(prevkey + "_employee_");
			}
			else if(acpaRow.getFPFC_CUR_FILE_ALIAS().equalsIgnoreCase("PMGSPLTERRTRNS")) {
				tmpBaseFile.append(prevkey + "_FPMG_");
			}
			else {
				tmpBaseFile.append(prevkey + "_F" + acpaRow.getFPFC_FILE_FORMAT() + "_");
			}
		
			// Example: "ABC_XYZ_20_01.dat", format TAP, no rename entry, gives "ABC_FTAP_20_01". A
			// name with one part only makes this call throw.
			FileInfo.nextToken(); // skip the second name portion
			while (FileInfo.hasMoreTokens()) {
				tmpBaseFile.append(FileInfo.nextToken());
				if (FileInfo.hasMoreTokens()) tmpBaseFile.append("_");
			}
			BaseFile = tmpBaseFile.toString();
		}
		//Check if it's qis splterr 
		else if(Switch.compareTo("QISSPLTERR") == 0)
		{
			BaseFile = "SQIS_FQIS_ERROR_" + "ID000666" + "_T" + GetTimeStamp();
			
		}
		//Check if it's sms splt err
		else if(acpaRow.getFPFC_CUR_FILE_ALIAS().compareTo("SMSSPLTERRTRNS") == 0)
		{	
			BaseFile = Utils.RemoveExtensionfromFileName(acpaRow.getFILE_NAME());
		}
		//Check if it's PMG splt err
		else if(Switch.compareTo("PMGSPLTERR") == 0)
		{			
			BaseFile = prevkey + "_FPMGERR_" + GetTimeStamp();
			
		}
		//otherwise it's aaa splterr
		else
		{
			BaseFile = ConvRules.convertFilePathtoSwitchID(acpaRow.getFILE_PATH());
			// The first four characters of the derived switch id are replaced by "SAAA", and the
			// fixed error pattern and a timestamp are appended.
			BaseFile = "SAAA" + BaseFile.substring(4) + "_" + "FAAA" + "_ERROR_" + "ID000666" + "_T" + GetTimeStamp();
			
		}
		
			
		Extension = ".DAT";
		FinFileExt = ".FIN";

		// CIBER output uses .FTP and .FTPFIN; every other format uses .DAT and .FIN.
		if (acpaRow.getFPFC_FILE_FORMAT().equalsIgnoreCase("CIBER")) {
			Extension = ".FTP";
			FinFileExt = ".FTPFIN";
		}
		// end get file name portions

	}

	
	/**
	 * Builds 14 digits: a four-digit year, then month (1-based), day, hour, minute and second,
	 * each padded to two. Calendar.HOUR_OF_DAY is the 24-hour field, 0 to 23.
	 */
	private String GetTimeStamp() {
		
		Calendar CAL = Calendar.getInstance();							
        String timestring = "" + Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.YEAR)), 2,"0") +
									Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.MONTH)+1),2,"0") + 
									Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.DAY_OF_MONTH)),2,"0") + 
									Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.HOUR_OF_DAY)),2,"0") +
									Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.MINUTE)),2,"0") +
									Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.SECOND)),2,"0");	
		return timestring;
		
	}

	
	private void TransferFileUsingConnectDirect(String srcfile,String destfile,String desthost)
	throws Exception {
		SystemProcess proc = new SystemProcess(LogOut);
		String cmd = "TransferFile_sh "+srcfile+" "+destfile+" "+desthost;
		// Runs "TransferFile_sh <src> <dest> <host>". Any positive exit code logs the details and
		// throws the script output, so run takes its failure path.
		int rc = proc.executeProcess(cmd);
		if (rc > 0) {
			WriteToLog("Error in TransFile process");
			WriteToLog("SRC: "+srcfile);
			WriteToLog("DEST: "+destfile);
			WriteToLog("DESTHOST: "+desthost);
			WriteToLog("Error Information");
			WriteToLog(proc.getProcessOutput().toString());
			throw new Exception(proc.getProcessOutput().toString());
		}
	}

}
