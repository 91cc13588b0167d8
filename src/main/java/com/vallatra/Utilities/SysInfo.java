/*
 * Holds process-wide settings read from JVM system properties, plus the single shared database
 * connection and log writer. All setup happens in the static initializer, which runs once when the
 * class is first used. It reads the properties, builds the JDBC URL, loads the driver and
 * connects, then opens either a timestamped log file or, in quiet mode, a null writer. A failure
 * at any of these steps prints to standard output and ends the process with status 255, so the
 * getters never see a half-built state. The rest is static getters and a shared list of
 * file-process handles.
 */
package com.vallatra.Utilities;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

/**
 * SysInfo contains constants and background information for the application
 */
public final class SysInfo{
  // Keywords that should be expanded --------------------------------------------------------------------
  public static final String LASTMODIFIEDDATE   = "$Date:   04 Dec 2003 07:58:12  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.0  $";
  public static final String LASTMODIFIEDBY     = "$Author:   user01  $";
  public static final String SOURCETAG          = "$Name: v26_0 $";
  // -----------------------------------------------------------------------------------------------------
  private static Vector FileProcess = new Vector();
  private static final char   PathSeparator = '/';
  private static String sDB;
  private static String sURL;
  private static String sUser;
  private static String sPass;
  private static String TLG_UP_ROOT;
  private static String TLG_LOG;
  private static String TLG_MARKET;
  private static String MonPort;
  /**
   * The static block also sets this to true, and only setRunMaf changes it after that.
   */
  private static boolean RunMaf = true;
  private static String host;
  private static String port;
  private static String sid;
  private static String Machine;
  private static String debugFlag;
  /**
   * Each load flag becomes true when its matching system property is present at all; the
   * property's value is never read.
   */
  private static boolean loadFileType = false;
  private static boolean loadMafProfile = false;
  private static boolean loadUsageMarketPolicy = false;
  private static boolean loadMinLr = false;
  private static boolean loadMafFacts = false;
  private static boolean loadSid = false;
  private static boolean loadTntCodes = false;
  /**
   * Non-null when the QUIET property is set, which switches logging to the null writer.
   */
  private static String QuietFlag = null;
  private static String EmailScript = null;
  
  /**
   * Opened once during class setup and shared by every caller, both directly and through
   * getDBconnection.
   */
  public static Connection con;
  public static LogWriter LogFile = null;
  
 
  public static LogWriter getLogWriter(){
    return LogFile;
  }
  
  public static Connection getDBconnection() {
    return con;
  }

  public static void init() {
    // Does nothing; referencing the class is enough to run the static setup.
  }

  public static int getFileProcessSize() {
    return FileProcess.size();
  }

  public static String getsDB() {
    return sDB;
  }
  
  /**
   * Removing shifts later handles down one place: removing index 1 from [a, b, c] leaves [a, c],
   * so c is then at index 1. An out-of-range index throws ArrayIndexOutOfBoundsException.
   */
  public static void removeFileProcess(int Prow) {
    FileProcess.removeElementAt(Prow);
  }
  
  public static void setFileProcess(Object Phandle) {
    FileProcess.addElement(Phandle);
  }
  
  public static char getPathSeparator() {
    return PathSeparator;
  }
  
  public static Object getFileProcess(int Prow) {
    return FileProcess.elementAt(Prow);
  }
  
  public static String getsURL() {
    return sURL;
  }
  
  public static String getsUser() {
    return sUser;
  }
  
  public static String getsPass() {
    return sPass;
  }
  
  public static String getTLG_UP_ROOT() {
    return TLG_UP_ROOT;
  }
  
  public static String getTLG_MARKET() {
    return TLG_MARKET;
  }
  
  public static String getMonPort() {
    return MonPort;
  }
  
  public static boolean getRunMaf() {
    return RunMaf;
  }
  
  public static void setRunMaf(boolean boolset) {
    RunMaf = boolset;
  }
  
  public static String getHost() {
    return host;
  }
  
  public static String getPort() {
    return port;
  }
  
  public static String getSid() {
    return sid;
  }
  
  public static String getMachine() {
    return Machine;
  }

  public static String getDebugFlag(){
  	return debugFlag;
  }
  
  public static boolean getLoadFileType(){
  	return loadFileType;
  }
  
  public static boolean getLoadMafProfile(){
  	return loadMafProfile;
  }
  
  public static boolean getLoadUsageMarketPolicy(){
  	return loadUsageMarketPolicy;
  }
  
  public static boolean getLoadMinLr(){
  	return loadMinLr;
  }
  
  public static boolean getLoadMafFacts(){
  	return loadMafFacts;
  }
  
  public static boolean getLoadSid(){
  	return loadSid;
  }
  
  public static boolean getLoadTntCodes(){
  	return loadTntCodes;
  }
  
  public static String getEmailScript(){
  	return EmailScript;
  }
  
  static {      // anonymous static block for setting everything up
		// *************************
    // NEVER USE LogWriter for error reporting in a static block, print to stdout and exit instead,
    // because there is no guarantee that the log was created successfully.
    // *************************
    host = System.getProperty("HOST");
    port = System.getProperty("PORT");
    sid  = System.getProperty("SID");
    MonPort     = System.getProperty("MONPORT");
    debugFlag = System.getProperty("MODEIND");
    Machine = System.getProperty("MACHINE");
    RunMaf = true;
    String Ft = System.getProperty("FILETYPE");
    String Mp = System.getProperty("MAFPROFILE");
    String Ump = System.getProperty("USAGEMARKETPOLICY");
    String Mnl = System.getProperty("MINLR");
    String Mf = System.getProperty("MAFFACTS");
    String Si = System.getProperty("SIDTABLE");
  	String Tc = System.getProperty("TNTCODES");
  	if (Ft != null) {
  		loadFileType = true;	// There is a load of the file type
    	}
  	if (Mp != null) {
  		loadMafProfile = true;	// There is a MAFPROFILE
    	}
  	if (Ump != null){
  		loadUsageMarketPolicy = true;
  	}
  	if (Mnl != null){
  		loadMinLr = true;
  	}
  	if (Mf != null){
  		loadMafFacts = true;
  	}
  	if (Si != null){
  		loadSid = true;
  	}
  	if (Tc != null){
  		loadTntCodes = true;
  	}
    
    // The URL takes the Oracle thin form host:port:SID, so host dbhost, port 1521 and SID SIDA
    // give jdbc:oracle:thin:@dbhost:1521:SIDA. An unset property appears as the text null.
    sURL    = "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid;
    sDB     = System.getProperty("DBDRIVER");
    sUser   = System.getProperty("DBUSER");
    sPass   = System.getProperty("DBPASS");
    TLG_UP_ROOT = System.getProperty("TLG_UP_ROOT");
    TLG_LOG     = System.getProperty("TLG_LOG");
    TLG_MARKET  = System.getProperty("TLG_MARKET");
    EmailScript = System.getProperty("EMAILSCRIPT");
    QuietFlag   = System.getProperty("QUIET");
  	
    // Load the DB Driver
    try{
      // A missing DBDRIVER is thrown as ClassNotFoundException so that it takes the same
      // report-and-exit path as a driver class that cannot be found.
      if (getsDB() == null) {
        throw new ClassNotFoundException("DBDRIVER not set");
      }
      // Loading the driver class lets it register with DriverManager before the connection is
      // requested.
      Class.forName(getsDB());
      // If this fails the process exits, so con is never left null for later callers.
      con = DriverManager.getConnection(getsURL(),getsUser(),getsPass());
    }
    catch (ClassNotFoundException e){
      System.out.println("Unable to load Driver Class");
      e.printStackTrace(System.out);
      System.exit(255);
    }
    catch (SQLException se){
      System.out.println("SQL Exeption: " + se.getMessage());
      se.printStackTrace(System.out);
      System.exit(255);
    }

    // The directory comes from TLG_LOG with '/' appended; the file name itself carries no
    // directory.
    String Path = getLogFilePath()+PathSeparator;
    
    Calendar CAL = Calendar.getInstance(); 
    String LogFileName;
    // The name is MAF_, then the market, then the local date and time as yyyyMMdd_HHmmss, then
    // .log. Calendar months start at 0, hence the +1, and each field except the year goes through
    // Utils.PadStringBefore with width 2 and fill "0".
    LogFileName = "MAF_" + TLG_MARKET + "_" + Integer.toString(CAL.get(CAL.YEAR))+
                  Utils.PadStringBefore(Integer.toString((CAL.get(CAL.MONTH)+1)),2,"0")+
                  Utils.PadStringBefore(Integer.toString(CAL.get(CAL.DAY_OF_MONTH)),2,"0")+"_"+
                  Utils.PadStringBefore(Integer.toString(CAL.get(CAL.HOUR_OF_DAY)),2,"0")+
                  Utils.PadStringBefore(Integer.toString(CAL.get(CAL.MINUTE)),2,"0")+
                  Utils.PadStringBefore(Integer.toString(CAL.get(CAL.SECOND)),2,"0")+".log";
                  
    // Quiet mode depends only on whether QUIET is present; whatever value it holds, the file log
    // is skipped.
    if (SysInfo.QuietFlag == null) {
      try {
        LogFile = new LogWriter(Path,LogFileName);
        }
        catch (IOException e){
        System.out.println("Log File "+Path+"/"+LogFileName+" could not be opened --- Program Abended");
        e.printStackTrace();
        System.exit(255);
        }
      }
      else {
        // ---------------------------------
        // quiet mode: logging is disabled by using a LogWriterNull
        // ---------------------------------
        try {
          // In quiet mode LogFile is still set to a writer, so callers can print to it the same
          // way in both modes.
          LogFile = new LogWriterNull();
          }
        catch (IOException e) {
          System.out.println("LogWriterNull could not be intialized --- Program Abended");
          e.printStackTrace();
          System.exit(255);
          }
        // ---------------------------------
      }
    
    }  // end of anonymous static block
    /**
     * Returns the raw TLG_LOG property, without the separator that is appended when the log file
     * path is built.
     */
    public static String getLogFilePath() {
      return TLG_LOG;
    }
    /**
     * Builds the same yyyyMMdd_HHmmss stamp as the log file name from a fresh Calendar, so each
     * call reflects the current local time.
     */
    public static String getSysDateTime() {
      Calendar CAL = Calendar.getInstance();
      String CurDateTime = Integer.toString(CAL.get(CAL.YEAR))+
                   Utils.PadStringBefore(Integer.toString((CAL.get(CAL.MONTH)+1)),2,"0")+
                   Utils.PadStringBefore(Integer.toString(CAL.get(CAL.DAY_OF_MONTH)),2,"0")+"_"+
                   Utils.PadStringBefore(Integer.toString(CAL.get(CAL.HOUR_OF_DAY)),2,"0")+
                   Utils.PadStringBefore(Integer.toString(CAL.get(CAL.MINUTE)),2,"0")+
                   Utils.PadStringBefore(Integer.toString(CAL.get(CAL.SECOND)),2,"0");
                   
      return CurDateTime;
      }
      
  } // end of SysInfo
