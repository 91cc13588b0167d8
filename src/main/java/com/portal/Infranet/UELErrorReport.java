/*
 * Lists the files that AC.FindfromDB returns for EventRecycle with status RD, and writes one
 * comma-separated report line for each failed record in them. For each file, UELErrorFile parses
 * the file into a ".tmp" file, and an input class loaded by reflection decodes each failed raw
 * record. Account details are then looked up for the record's MSID. Shared static state carries
 * the log, the Infranet connection, the open report and, per file, the field names that InitParams
 * sets. SysInfo.init must run before OpenLogFile, and the connection must be open before files are
 * searched or input classes built. Any failure deletes the partial report and exits with 255.
 */
package com.portal.Infranet;

import InFiles.In_File;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.USCCDate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*------------------------------------------------------------------------------
* Writes a comma separated report of the records that failed to load
* through UEL, one line per failed record.
*=====================================================================================*/

public class UELErrorReport
{
  // Version Information
  public static final String LASTMODIFIEDDATE = "$Date:   26 Dec 2003 15:03:00  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name: v26_0 $";
  static AuditAndControl AC = null;
  static LogWriter Log = null;
  static String ReportOutputFilePath = null;
  static String ReportOutputFileName = null;

  /**
   * Filled by InitParams from properties keyed by the current file's format, and overwritten for
   * each file, so they hold the field names of the file being processed.
   */
  static String DateFieldName;
  static String DateFieldFormat;
  static String MSIDFieldName;
  static String EventTypeFieldName;
  static String ChargeAmtFieldName;

  static ErrorOutputFile ErrorFile;
  static PrintWriter ReportFile;
  /**
   * Counts report lines across all files; ProcessReportFiles deletes the report when it stays
   * zero.
   */
  static int ErrorCnt = 0;

  /**
   * Holds AuditRow elements; SearchforErrorFilesToProcess replaces the whole vector.
   */
  static Vector Files = new Vector();
  static int status=0;
  private static String ProgramName = "ErrorReport";


  /**
   * Optional arguments are the report directory and the report file name. The name is read only
   * when given. The process exits with 255 on a connection or processing failure,
   * otherwise with status.
   */
  public static void main(String[] args)
  {
    // A report name given without a path is still joined to RPT_DIRECTORY by OpenReportFiles,
    // because the path then defaults from the properties.
    if (args.length > 0)
    {
      ReportOutputFilePath = args[0];
      if (args.length > 1)
        ReportOutputFileName = args[1];
    }

    // Must come first, since OpenLogFile and every later step read SysInfo.props.
    SysInfo.init();
    OpenLogFile();

    JarUtils jar = new JarUtils(Log);
    jar.DisplayJarFileContents("Maf.jar");
    // Built only after the log exists, because it writes to Log.
    AC = new AuditAndControl(Log);

    if (!AC.OpenConnection())
    {
      Log.println("Cannot Connect to Infranet...exiting...");
      System.exit(255);
    }

    Log.println("Searching for files to process....");
    SearchforErrorFilesToProcess();

    ProcessErrorFiles();

    AC.CloseConnection();
    System.exit(status);
  }


  public static void ProcessErrorFiles()
  {
    int                  cnt;
    String               FiletoProcess=null;
    AuditRow             rw=null;


    // With no files, no report is opened, so no file is created or deleted.
    if (Files.size() >0)
    {
      try
      {
        // One report is shared by all files in the run.
        OpenReportFiles();

        for (cnt=0;cnt < Files.size();cnt++)
        {
          rw = (AuditRow)Files.elementAt(cnt);
          FiletoProcess = rw.GetFilePath()+System.getProperty("file.separator")+rw.GetFileName();
          // The parser writes this intermediate file and the input class reads it; it is deleted
          // once the file's records are done.
          String IntFile = FiletoProcess+".tmp";

          Log.println("Processing: "+FiletoProcess);

          // Init Parameters
          InitParams(rw);

          UELErrorFile parser = new UELErrorFile(FiletoProcess,IntFile);
          parser.ParseFile();

          In_File file = CreateInputClass(rw.GetFileFormat(),IntFile);
          byte []bs;

          // Each record is split on "|" into an unused first token, the error code and the raw
          // input record. A record with fewer than three tokens throws NoSuchElementException,
          // which the general catch handles.
          while((bs = parser.ReadRecord()) != null)
          {
            StringTokenizer toks = new StringTokenizer(new String(bs),"|");
            toks.nextToken(); // first token is not used
            String ErrorCode = toks.nextToken();
            String InputRecord = toks.nextToken();

            Record rec = file.getSubRecType(InputRecord.getBytes());
            rec.ExpandRecord();

            // Reformats the record's date from the per-format pattern to MM/dd/yy HH:mm:ss.
            String DT = USCCDate.ConvertDateFormat(rec.getField(DateFieldName).toString(),DateFieldFormat,"MM/dd/yy HH:mm:ss");
            // A key missing from the returned table prints as "null" in the Status or MDN column.
            Hashtable results = AC.GetAccountInformation(rec.getField(MSIDFieldName).toString().trim());
            //All Columns until next comment belong to the Record's CDR Data
            ReportFile.print(results.get("Status")+",");                                                            //Account Status
            ReportFile.print(results.get("MDN")+",");                                                               //MDN
            ReportFile.print(rec.getField(MSIDFieldName).toString().trim()+",");                                    //MSID
            ReportFile.print(DT+",");                                                             //Event Date
            // Writes the property value itself, not a field read from the record.
            ReportFile.print(EventTypeFieldName+",");

            // Without a CHARGE_AMT property the charge column is written as 0.0.
            if (ChargeAmtFieldName==null) ReportFile.print("0.0,");
            else ReportFile.print(rec.getField(ChargeAmtFieldName).toString().trim()+",");    //Charge Amt


            //The Remaining columns relate to the error and the failed record
            ReportFile.print(ErrorCode+",");                                                                        //Error Code
            // The code is mapped twice. For example, "1" becomes FIELD_PARSER_ERROR (6), which
            // reads "Error Parsing Field". A non-numeric code throws NumberFormatException.
            ReportFile.print(UELFile.ConvertErrorCodetoDesc(UELFile.ConvertUELErrorToUSCCError(Integer.parseInt(ErrorCode))));  //Error Code Desc
            Field eifld = rec.getField("EI");  // If its there print it
            // Each optional field writes its leading comma even when absent, so every line keeps
            // the header's 13 columns.
            if (eifld != null)
              ReportFile.print(","+rec.getField("EI").toString().trim());       //TransactionID
            else
              ReportFile.print(",");

            Field pmfld = rec.getField("PM");  // If its there print it
            if (pmfld != null)
              ReportFile.print(","+rec.getField("PM").toString().trim());       //Price Method
            else
              ReportFile.print(",");

            Field pnfld = rec.getField("PN");  // If its there print it
            if (pnfld != null)
              ReportFile.print(","+pnfld.toString().trim());    //Part Number (PN Field)
            else
              ReportFile.print(",");
            Field nmfld = rec.getField("NM");  // If its there print it
            if (nmfld != null)
              ReportFile.print(","+nmfld.toString().trim());    //Description (NM Field)
            else
              ReportFile.print(",");

            Field cdatefld = rec.getField("CDATE");  // If its there print it
            if (cdatefld != null)
              ReportFile.println(","+cdatefld.toString().trim());               //Transaction Date/Time (CDATE)
            else
              ReportFile.println(",");

            ErrorCnt++;
          }

          file.CloseInputFile();
          File tmpfile = new File(IntFile);
          tmpfile.delete();
          Log.println(FiletoProcess + " has completed successfully.");
          Log.println("");
          // Pauses one second after each file; an interruption lands in the general catch.
          Thread.sleep(1000);
        }
      }
      catch (IOException io)
      {
        Log.println(FiletoProcess + " has completed with failure.");
        Log.println(io.getMessage());
        Log.println("");
        CleanUp();
        System.exit(255);
      }
      catch (RecordException rec)
      {
        Log.println(FiletoProcess + " has completed with failure.");
        Log.println(rec.getMessage());
        Log.println("");
        CleanUp();
        System.exit(255);
      }
      catch (Exception e)
      {
          //file has not processed successfully
        rw.SetFileStatus("RD");
        Log.println(e.getMessage());
        Log.println("");
        CleanUp();
        System.exit(255);
      }
      // Runs only when every file succeeded, and closes the report after clearing the list.
      Files.removeAllElements();
      ProcessReportFiles();
    }
  }

  /**
   * Closes the partial report and deletes it, so a failed run leaves no report behind. The
   * connection is closed whether or not that deletion works.
   */
  private static void CleanUp()
  {
    try
    {
      if (ReportFile != null)
      {
        ReportFile.close();
        // By now the name holds the full path that OpenReportFiles built.
        File f = new File(ReportOutputFileName);
        f.delete();
      }
    }
    catch (Exception e)
    {
    }
    AC.CloseConnection();
  }


  private static void OpenLogFile()
  {
    String LogFilePath;
    String LogFileName;

    // Both properties are needed before a log can exist, so these errors go to standard output.
    if (SysInfo.props.getProperty("LOG_DIRECTORY") == null)
    {
      System.out.println("");
      System.out.println("Missing Property Value: LOG_DIRECTORY");
      System.out.println("");
      System.exit(255);
    }

    if (SysInfo.props.getProperty("MARKET") == null)
    {
      System.out.println("");
      System.out.println("Missing Property Value: MARKET");
      System.out.println("");
      System.exit(255);
    }

    LogFilePath = SysInfo.props.getProperty("LOG_DIRECTORY") + System.getProperty("file.separator");
    // Gives names such as ErrorReport_<MARKET>_<system date time>.log, a new log for each run.
    LogFileName = ProgramName + "_" + SysInfo.props.getProperty("MARKET") + "_" + USCCDate.getSysDateTime()+ ".log";

    try
    {
      Log = new LogWriter(LogFilePath,LogFileName);
    }
    catch (Exception e)
    {
      System.out.println("");
      System.out.println("Cannot Open Log File: " + LogFilePath + LogFileName);
      System.out.println(e.getMessage());
      System.exit(255);
    }
  }



  /**
   * Reads keys prefixed by the file format: for format X these are X_DATE_FIELD,
   * X_DATE_FIELD_FORMAT, X_MSID and X_EVENT_TYPE. A missing key throws IOException, which makes
   * the run exit with 255.
   */
  private static void InitParams(AuditRow row)
                                 throws IOException
  {
    String DateField = null;

    // Property keys are prefixed with the file format
    DateField = row.GetFileFormat()+"_DATE_FIELD";
    DateFieldName = SysInfo.props.getProperty(DateField);
    if (DateFieldName == null)
      throw new IOException("Cannot Find DATE_FIELD Param in Properties Table for File Format: " + row.GetFileFormat());

    DateFieldFormat = SysInfo.props.getProperty(row.GetFileFormat()+"_DATE_FIELD_FORMAT");
    if (DateFieldFormat == null)
      throw new IOException("Cannot Find DATE_FIELD_FORMAT Param in Properties Table for File Format: " + row.GetFileFormat());

    MSIDFieldName = SysInfo.props.getProperty(row.GetFileFormat()+"_MSID");
    if (MSIDFieldName == null)
      throw new IOException("Cannot Find "+row.GetFileFormat()+"_MSID Param in Properties table");

    EventTypeFieldName = SysInfo.props.getProperty(row.GetFileFormat()+"_EVENT_TYPE");
    if (EventTypeFieldName == null)
      throw new IOException("Cannot Find "+row.GetFileFormat()+"_EVENT_TYPE Param in Properties table");

    //this is the one field which we can get without throwing an error if there is anything wrong.
    ChargeAmtFieldName = SysInfo.props.getProperty(row.GetFileFormat()+"_CHARGE_AMT");

  }




  private static void SearchforErrorFilesToProcess()
  {
    Files = AC.FindfromDB("EventRecycle","RD","FILE_FORMAT",false);
  }


  /**
   * Without a path argument the directory comes from RPT_DIRECTORY. The default name is stamped
   * with today's date in yyyyMMdd form.
   */
  private static void OpenReportFiles()
                                 throws IOException
  {

    if (ReportOutputFilePath == null)
      ReportOutputFilePath = SysInfo.props.getProperty("RPT_DIRECTORY");

    try
    {
      if (ReportOutputFileName == null)
        ReportOutputFileName = ReportOutputFilePath+System.getProperty("file.separator")+"up.datasvcs_event_load_error."+USCCDate.ConvertDateFormat(USCCDate.getSysDateTime(),"yyyyMMddHHmmss","yyyyMMdd")+".layout";
      else
        ReportOutputFileName = ReportOutputFilePath+System.getProperty("file.separator")+ReportOutputFileName;
    }catch (Exception e){}

    // FileWriter replaces any existing file of that name.
    ReportFile = new PrintWriter(new FileWriter(ReportOutputFileName));
    StringBuffer Header = new StringBuffer();
    Header.append("Account Status, MDN, MSID,Event Date,Event Type,Charge Amt,");
    Header.append("Error Code,Error Code Desc, Transaction ID, Price Method,");
    Header.append("Part Number, Description, Transaction Date");
    ReportFile.println(Header.toString());
  }

 /**
  * Class objects are cached on first use by CreateInputClass and then reused for later files.
  */
 static Class connectionClass;
 static Class stringClass;

  /**
   * Loads InFiles.<FileFormat>, which needs a public constructor taking a Connection and a String.
   * It is given AC's connection and the ".tmp" path, and its messages go to a LogWriterNull. Any
   * failure is rethrown as one generic Exception naming the class.
   */
  private static In_File CreateInputClass(String FileFormat,String FileToProcess)
                                          throws Exception
  {
    In_File infile=null;

    try
    {
      Class cls = Class.forName("InFiles."+FileFormat);
      Constructor cnstr = cls.getConstructor(
                   new Class[] {
                   connectionClass == null ? connectionClass = classForName("java.sql.Connection") : connectionClass,
                   stringClass == null ? stringClass = classForName("java.lang.String") : stringClass});
      infile = (In_File)cnstr.newInstance(new Object[] {AC.GetConnection(),FileToProcess});
      infile.setOutputMsgLog(new LogWriterNull());
    }catch (Exception e)
     {
       throw new Exception ("Cannot Load Class: InFiles."+FileFormat);
     }

    return infile;
  }


  /**
   * Closes the report, and when no error line was written in the whole run it deletes the file,
   * which would hold only the header.
   */
  private static void ProcessReportFiles()
  {
    try
    {
      // Close the report and drop it if no errors were written
      ReportFile.close();
      File reportfile = new File(ReportOutputFileName);

      if (ErrorCnt==0)
        reportfile.delete();
    } catch (Exception e) {Log.println("Exception on new row insert");}
  }



  /**
   * Builds a new audit row for the given file, with format and aliases set to REPORT, current
   * program EventRecycle, and receive and status dates set to now.
   */
  private static AuditRow CreateAuditRow(File file,
                                         String NextProgram,
                                         String FileStatus) {
    // Set A Few Additional Fields
    AuditRow row = new AuditRow();
    row.SetFilePath(file.getParent());
    row.SetFileName(file.getName());

    StringTokenizer FileInfo = new StringTokenizer(row.GetFileName(),"_");
    FileInfo.nextToken();
    row.SetFileFormat("REPORT");

    row.SetFileReceiveDate(new Date().getTime());
    row.SetFileStatusDate(new Date().getTime());
    row.SetFileStatus(FileStatus);
    row.SetCurFileAlias("REPORT");
    row.SetNxtFileAlias("REPORT");
    row.SetCurProgram("EventRecycle");
    row.SetNextProgram(NextProgram);
    row.SetCaresIdentifier("9999999");
    row.SetNewRow(true);
    return(row);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be
   * called inside the constructor-lookup expression.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
