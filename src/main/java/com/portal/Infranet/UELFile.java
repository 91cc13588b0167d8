package com.portal.Infranet;

import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.LogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
* <pre>
*------------------------------------------------------------------------
* Loads a file through UEL and reads the load results back from Infranet.
* </pre>
*/

public class UELFile
{
  // Version Information
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:09:58  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
  public static final String LASTMODIFIEDBY = "$Author:   pin13  $";
  public static final String SOURCETAG = "$Name: v26_0 $";

      // Define status codes here for fields.
  public static final int NO_ERROR                =0;
  public static final int FAILED_HEADER_TRAILER_CHECK =1;
  public static final int NOT_ENOUGH_MEMORY       =2;
  public static final int OUT_OF_DISK_SPACE       =3;
  public static final int TEMPLATE_ERROR          =4;
  public static final int BAD_INF_CONNECTION      =5;
  public static final int FIELD_PARSER_ERROR      =6;
  public static final int ACCT_FORMAT_ERROR       =7;
  public static final int LOAD_FORMAT_ERROR       =8;
  public static final int PREV_PARSER_ERROR       =9;
  public static final int TOO_MANY_LOAD_ERRORS     =10;
  public static final int COMMAND_LINE_ARG_ERROR  =11;
  public static final int FILE_NOT_FOUND_ERROR    =12;
  public static final int ACCT_NOT_FOUND          =13;
  public static final int LOAD_OPCODE_ERROR          =14;
  public static final int FATAL_ERROR             =15;


  private int status = 0;
  private String FileToProcess;
  private String PathAndFileName;
  private Connection conn = null;
  private PreparedStatement stmt = null;
  private boolean Results   = false;
  private String FileFormat = null;


  //Query Results
  private int InputRecordCount = 0;
  private String ErrorLogFileName = null;
  private int ErrorCount = 0;
  private int ErrorCode = 0;
  private String ErrorDesc = null;

  private LogWriter log;

  /**
   * The query is prepared here and SQLException propagates. The no-argument constructor leaves
   * conn null, so the getters return their reset values without querying.
   */
  public UELFile(Connection connection, LogWriter log)
                                           throws SQLException
  {
    this.conn = connection;
    this.log = log;
    SetQueryStatement();
  }

  public UELFile()
  {
    // LoadFile and close log, so this object logs to standard output.
    log = new LogWriter();
  }

  /**
   * Resets cached query results so the getters query again for this file. Runs UEL.pl and blocks
   * until it exits. The exit value, read as the signed byte UEL exits with (252 is -4), is
   * returned converted by ConvertUELErrorToUSCCError. An exception from exec or waitFor returns
   * FATAL_ERROR.
   */
  public int LoadFile(String FileName,String FileFormat)
  {
    this.FileFormat = FileFormat;
    SetInitialValues();
    this.log = log;
    PathAndFileName = FileName;
    File TempFile = new File(FileName);
    // UEL receives only the base name, while QueryInfranet matches on the full path.
    FileToProcess = TempFile.getName();

    // This method will call the UEL to load the given file
    // spawn a process to call Perl
    String cmd  = BuildUELCommandLine(FileToProcess);

    log.println("Calling UEL with command line: ");
    log.println(cmd);
    try
    {
      // Split on whitespace as Runtime.exec does. UEL's error output joins its output, and both go
      // to the log as they come, so UEL never stops on a full pipe.
      Process uelprocess= new ProcessBuilder( cmd.trim().split("\\s+") ).redirectErrorStream(true).start();
      log.println("Waiting for UEL to finish");
      new BufferedReader(new InputStreamReader(uelprocess.getInputStream())).lines().forEach(log::println);
      uelprocess.waitFor();
      status = ConvertUELErrorToUSCCError((byte)uelprocess.exitValue());
    }
    catch (Exception e)
    {
      log.println (e.getMessage());
      e.printStackTrace(log.getPrintWriter());
      status = FATAL_ERROR;
      return status;
    }

    log.println("UEL finished with value: " + status);
    log.println("UEL Return Description: " + ConvertErrorCodetoDesc(status));
    return(status);
  }



  /**
   * stmt is closed before conn. On failure "Failed" is logged and the method returns.
   */
  public void close()
  {
     // close Oracle Connection here
      log.println("Shutting down UELFile...");
      if (ConnectionExists())
      {
        try
        {
          log.print("Closing Connection to Oracle...");
          stmt.close();
          conn.close();
        }
        catch (Exception e)
        {
          log.println_nodatetime("Failed");
          return;
        }
        log.println_nodatetime("Succeeded");
      }
  }





 // this will provide a count of lines in the Input File, from an Oracle SQL query
  public int GetInputRecordCount()
  {
    // The query runs once per LoadFile. Later getter calls return the cached values.
    if (ConnectionExists())
      GetResults();
    return(InputRecordCount);
  }
 // this will provide the file name of the Error file, from an Oracle SQL query
  public String GetErrorLogFileName()
  {
    if (ConnectionExists())
      GetResults();
    return(ErrorLogFileName);
  }

 // this will provide a count of lines in the Error Log File, from an Oracle SQL query
  public int GetErrorCount()
  {
    if (ConnectionExists())
      GetResults();
    return(ErrorCount);
  }

 // this will provide a code if the Error File is Good or not, from an Oracle SQL query
  public int GetErrorCode()
  {
    if (ConnectionExists())
      GetResults();
    return(ErrorCode);
  }

 // this will provide the description of the UEL return status
  public String GetErrorDesc()
  {
    // Describes the UEL process status, not the queried ErrorCode.
    if (ConnectionExists())
      GetResults();
    return(ConvertErrorCodetoDesc(status));
  }

  // This Method will determine if the error is fatal
  public static boolean isFatalError(int error)
  {
    // Codes without a case are treated as not fatal.
    switch (error)
    {
      case NO_ERROR:
        return false;
      case FAILED_HEADER_TRAILER_CHECK:
        return false;
      case NOT_ENOUGH_MEMORY:
        return true;
      case OUT_OF_DISK_SPACE:
        return true;
      case TEMPLATE_ERROR:
        return true;
      case BAD_INF_CONNECTION:
        return true;
      case FIELD_PARSER_ERROR:
        return false;
      case ACCT_FORMAT_ERROR:
        return false;
      case LOAD_FORMAT_ERROR:
        return false;
      case PREV_PARSER_ERROR:
        return false;
      case TOO_MANY_LOAD_ERRORS:
        return false;
      case COMMAND_LINE_ARG_ERROR:
        return true;
      case FILE_NOT_FOUND_ERROR:
        return true;
      case ACCT_NOT_FOUND:
        return false;
      case LOAD_OPCODE_ERROR:
        return false;
      case FATAL_ERROR:
        return true;
    }
    return false;
  }


  protected String BuildUELCommandLine(String FileName)
  {
    // returns the perl command line for executing UEL
    if (FileName != null)
    {
      // Operands are evaluated left to right. The switch property uses the format passed to
      // LoadFile, then DetermineTemplateName overwrites FileFormat with the name prefix. Example:
      // "UEL.pl <switch> ABC_1.dat <ABC_TEMPLATE value>".
      return ("UEL.pl "+SysInfo.props.getProperty(FileFormat+"_PHYSICAL_SWITCH")+" "+FileName+" "+DetermineTemplateName(FileName));
    }
    return (null);
  }

  protected String DetermineTemplateName(String FileName)
  {
    // Determine the Template Name from the file format prefix of the File Name
    if (FileName != null)
    {
      // The prefix is the text before the first "_". A name without "_" gives the whole name, and
      // an empty name throws NoSuchElementException.
      StringTokenizer toks = new StringTokenizer(FileName,"_");
      FileFormat = toks.nextToken();
      return(SysInfo.props.getProperty(FileFormat+"_TEMPLATE"));
    }
    return(null);
  }


  // this will prepare the query for the load results
  private void SetQueryStatement()
                                throws SQLException
  {
    /*
      this will prepare the statement from an Oracle SQL query,
      using the file name from the given file and read the appropriate
      table to determine what the status of this process is.
    */


    String QueryString = "SELECT T1.NUM_TOTAL_RECORDS InputRecordCount, ";
          QueryString += "       T1.ERROR_FILE_NAME ErrorLogFileName, ";
          QueryString += "       T2.NUM_FAILED ErrorCount, ";
          QueryString += "       T2.STATUS ErrorCode ";
          QueryString += "  FROM EVENT_BATCH_GEL_INFO_T T1, ";
          QueryString += "       EVENT_BATCH_GEL_SESSION_STAT_T T2 ";
          QueryString += " WHERE T1.INPUT_FILE_NAME = ? ";
          // Rows with REC_ID 0 are excluded, and only the first matching row is read.
          QueryString += "   AND T1.OBJ_ID0 = T2.OBJ_ID0 AND T2.REC_ID != 0 ";

    stmt = conn.prepareStatement(QueryString);
  }

  private boolean ConnectionExists()
  {
    if (conn != null)
      return(true);
    return(false);
  }

  private void GetResults()
  {
    if (!Results)
    {
      QueryInfranet();
      Results=true;
    }
  }

  /**
   * Any exception is logged and leaves the reset values in place. Results is still set, so the
   * query is not retried until the next LoadFile.
   */
  private void QueryInfranet()
  {
    ResultSet rset = null;

    try
    {
      stmt.setString(1,PathAndFileName);
      rset = stmt.executeQuery();

      if (rset.next())
      {
        InputRecordCount  = rset.getInt("InputRecordCount");
        ErrorLogFileName  = rset.getString("ErrorLogFileName");
        ErrorCount        = rset.getInt("ErrorCount");
        ErrorCode         = rset.getInt("ErrorCode");
        ErrorDesc         = ConvertErrorCodetoDesc(ErrorCode);
      }
      rset.close();
    }
    catch (Exception e)
    {
      log.println("Query of the load results failed: " + e.getMessage());
      e.printStackTrace(log.getPrintWriter());
    }
  }

  /**
   * Codes without a case, including FAILED_HEADER_TRAILER_CHECK and TOO_MANY_LOAD_ERRORS, return
   * "Unknown Error".
   */
  public static String ConvertErrorCodetoDesc(int error)
  {
    switch (error)
    {
      case NO_ERROR:
        return("No Error");
      case NOT_ENOUGH_MEMORY:
        return("Not Enough Memory to Load File");
      case OUT_OF_DISK_SPACE:
        return("Out of Disk Space");
      case TEMPLATE_ERROR:
        return("Invalid Mapping Template");
      case BAD_INF_CONNECTION:
        return("Cannot Connect to Infranet");
      case FIELD_PARSER_ERROR:
        return("Error Parsing Field");
      case ACCT_FORMAT_ERROR:
        return("Account Format Error");
      case LOAD_FORMAT_ERROR:
        return("Load Format Error");
      case PREV_PARSER_ERROR:
        return("Previous Parser Error");
      case COMMAND_LINE_ARG_ERROR:
        return("Invalid Command Line Arguement");
      case FILE_NOT_FOUND_ERROR:
        return("Input File Not Found");
      case ACCT_NOT_FOUND:
        return("Account Not Found");
      case LOAD_OPCODE_ERROR:
        return("Error in Load OPCODE");
      case FATAL_ERROR:
        return("Unspecified Fatal Error");
    }
    return("Unknown Error");
  }


  /**
   * Maps raw UEL codes onto the local constants, e.g. -4 gives TEMPLATE_ERROR (4) and 100 gives
   * ACCT_NOT_FOUND (13). Unlisted codes give NO_ERROR, the same as 0.
   */
  public static int ConvertUELErrorToUSCCError(int error)
  {
    switch (error)
    {
      case -4:
        return(TEMPLATE_ERROR);
      case 1:
        return(FIELD_PARSER_ERROR);
      case 2:
        return(ACCT_FORMAT_ERROR);
      case 3:
        return(LOAD_FORMAT_ERROR);
      case 4:
        return(PREV_PARSER_ERROR);
      case 5:
        return(TOO_MANY_LOAD_ERRORS);
      case 10:
        return(COMMAND_LINE_ARG_ERROR);
      case 11:
        return(FILE_NOT_FOUND_ERROR);
      case 100:
        return(ACCT_NOT_FOUND);
      case 101:
        return(LOAD_OPCODE_ERROR);
      case -100:
        return(BAD_INF_CONNECTION);
      case -1:
        return(FAILED_HEADER_TRAILER_CHECK);
      case -2:
        return(NOT_ENOUGH_MEMORY);
      case -3:
        return(OUT_OF_DISK_SPACE);
      case 0:
        return(NO_ERROR);
      }
      return(NO_ERROR);
    }


  /**
   * Called at the start of every LoadFile, so results from a previous file never carry over.
   */
  private void SetInitialValues()
  {
    Results = false;
    status = NO_ERROR;

    InputRecordCount = 0;
    ErrorLogFileName = null;
    ErrorCount = 0;
    ErrorCode = NO_ERROR;
    ErrorDesc = null;

  }
}
