package InFiles;

import InFiles.InputFiles.AbstractRecordInputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.Utilities.LogWriter;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

/**
 * This class defines the general process and high level objects
 * that will be used for processing any settlement file.
 */
public  class  In_File extends Thread 
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:25:16  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name: v26_0 $";
  /**
   * FinishFlag holds one of these. It stays NotFinished until the finally block in run sets the
   * result.
   */
  public static final int NotFinished     = 0;
  public static final int FinishedSuccess = 1;
  public static final int FinishedError   = 2;
  public static final int FinishedFatal   = 3;

  /**
   * Progress is logged every 1000 records.
   */
  protected static final int RecThresh = 1000;

  protected AbstractRecordInputStream StreamIn = null;
  protected Output_File[] StreamOut = null;
  protected LogWriter LogOut = null;

  protected int RecsProcessed = 0;
  protected int RecsGenerated = 0;
  protected int LFProcessed = 0;
  protected File InFile = null;
  protected String InputFile;
  protected String InputFileType;

  protected Record SubRecType = null;

  protected int FinishFlag = NotFinished;

  private volatile boolean SuspendFlag = false;

  /**
   * conn is not stored, and InputFileType stays null.
   */
  public In_File (Connection conn, String FileToProcess)
  {
    InputFile = FileToProcess;

  }

  public In_File (String FileName, String FileType)
  {
    InputFile      = FileName;
    InputFileType  = FileType;
  }

  //=================== Thread Specific Methods ========================
  private void WaitLoop()
  {
    // Polls every 3 seconds. An interrupt is only logged, so only ResumeThread ends the wait.
    WriteToLog("Thread has been suspended");
    while(SuspendFlag == true)
    {
      try
      {
        Thread.sleep(3000);
      }
      catch(InterruptedException e)
      {
        WriteToLog("Error WaitLoop : " + e.getMessage());
      }
    }
    WriteToLog("Suspended Thread resumed");
    return;
  }


  public void SuspendThread()
  {
    WriteToLog("A request has been sent to suspend Thread");
    SuspendFlag = true;
  }

  public void ResumeThread()
  {
    WriteToLog("A request has been sent to resume suspended Thread");
    SuspendFlag = false;
  }

  /**
   * Must be called before run, because run writes stack traces to LogOut and always closes it.
   */
  public void setOutputMsgLog (LogWriter log)
  {
    LogOut = log;
  }

  public  void OpenInputFile(String FileName, String FileType) throws Exception {}

  public  void OpenOutputFiles () throws IOException {}

  public  void WriteRecToFile(Record OutRec) throws IOException {}

  public  void WriteToLog (String msg) {}

  public  Record getSubRecType(byte[] Rec) throws RecordException { return null; }

  public  void checkSubRecType(Record rec) throws RecordException {}

  public  void checkFileState () throws RecordException {}

  /**
   * The base stubs read nothing, so run on a plain In_File processes no records.
   */
  public  byte[] ReadRecord() throws IOException { return null; }

  public  void CloseOutputFiles() throws IOException, ACException {}

  public  void RemoveOutputFiles() throws IOException {}

  public  void CloseInputFile() throws IOException {}

  public String getTypeId() { return null; }

  /**
   * Returns the name of the input file.
   */
  public String getInputFile()
  {
    return InputFile;
  }

  /**
   * Returns the type of the input file.
   */
  public String getInputFileType()
  {
    return InputFileType;
  }

  public int isFinished() 
  {
    return FinishFlag ;
  }

  protected void PreFileProcess()     {}
  protected void PreRecordProcess()   {}
  protected void SetMpsFileNumber()   {}
  protected void PostFileProcess()    throws ACException {}
  protected void setFatalFileStatus() throws ACException{}
  protected void setFileStatus()      throws ACException{}
  protected void ProcessTrailer(Record rec) throws IOException, ACException {}
  protected void ProcessHeader(Record Header) throws ACException, IOException {}
  protected void RollBack() throws ACException {}
  protected void ProcessEndPhysical(Record rec)    throws ACException {}
  protected void ProcessBeginPhysical()   throws ACException {}


  public  void run() 
  {
    int rc = FinishedSuccess ;    // Return Code
    byte[] bs = null;

    try 
    {
      /**
       * Place code here that needs to be executed prior to processing the file.
       */
      PreFileProcess();

      /**
       * Open the input file.
       */
      WriteToLog("In_File process has started for file " + InputFile);
      WriteToLog("Open Input File");
      OpenInputFile(InputFile, InputFileType);
      WriteToLog("Open Input File ........ OK");

      /**
       * Begin physical file processing.
       */
      ProcessBeginPhysical();

      /**
       * Read the records in the file and process as needed.
       */
      WriteToLog("Read the File Records");

      // After the loop, SubRecType holds the last record read, or null for an empty file, and is
      // passed to ProcessEndPhysical.
      while ( (bs = ReadRecord()) != null) 
      {
        RecsProcessed++;

        /**
         * Code that needs to be executed before processing the record goes here, such as
         *  -> populate constants, etc.
         */
        PreRecordProcess();

        /**
         * SuspendFlag is checked to see whether this thread is suspended or not.
         * If this is true, thread moves to a wait loop.
         */
        if(SuspendFlag==true) 
        {
          // Suspension is checked once per record, after the record is read and before its type is
          // determined.
          WaitLoop();
        }

               
        /**
         * Determine the record type (Header, Detail, etc...).
         */
        SubRecType = getSubRecType(bs);

        /**
         * Determine if this record type is what we expected and throw an exception if it is not.
         */
        checkSubRecType(SubRecType);

        /**
         * If we need to SetMpsFileNumber do that here.
         */
        SetMpsFileNumber();

        /**
         * Expand the record into its fields.
         */
        SubRecType.ExpandRecord();

        /**
         * Header Record processing
         */
        if (SubRecType.isHeader() || RecsProcessed == 1) 
        {
          // The first record is treated as a header even when isHeader is false. LFProcessed
          // counts headers.
          LFProcessed++;

          ProcessHeader(SubRecType);

        }

        if(RecsProcessed % RecThresh == 0)
        {
          WriteToLog("" + RecsProcessed + " records processed");
        }

        // Rules run before the write, so the written record reflects them. A trailer is processed
        // only after it has been written.
        SubRecType.ProcessRules();

        /**
         * After processing we just need to write the record out to the appropriate file.
         */
        WriteRecToFile(SubRecType);

	/**
         * Trailer record processing.
         */
        if (SubRecType.isTrailer())
        {
	  ProcessTrailer(SubRecType);
        }


      }

      /**
       * At the end of processing, check the state of the file.
       */
      checkFileState();

      /**
       * Close up output files as necessary.
       */
      CloseOutputFiles();

      /**
       * End physical file processing.
       */
      ProcessEndPhysical(SubRecType);

      PostFileProcess();
    }
    catch(Exception e) 
    {
      // RollBack runs before RemoveOutputFiles, and if RollBack throws, the removal is skipped. An
      // IOException leaves FinishedError; any other exception makes the result FinishedFatal.
      rc = FinishedError;
      WriteToLog("Following Exception caught by In_File.run(): ");
      e.printStackTrace(LogOut.getPrintWriter());
      try 
      {        
        RollBack();
        RemoveOutputFiles();
      }
      catch(IOException i)
      {
        WriteToLog(i.getMessage());
      }
      catch(Exception i)
      {
        WriteToLog(i.getMessage());
        rc = FinishedFatal;
      }
      try
      {
        // This has its own try so the fatal status is set even when cleanup failed.
        setFatalFileStatus();
      }
      catch(ACException AC)
      {
        WriteToLog(AC.getMessage());
        rc = FinishedFatal ;
      }
    }
    finally
    {
      // Runs on success and failure alike, with setFileStatus following the input close. An
      // IOException here sets FinishedError, replacing even FinishedFatal.
      try
      {
        WriteToLog("Closing Input File ");
        CloseInputFile();
        WriteToLog("Closing Input File ....... OK");
        setFileStatus();
      }
      catch(IOException e)
      {
        WriteToLog(e.getMessage());
        rc = FinishedError;
      }
      catch(Exception e)
      {
        WriteToLog(e.getMessage());
        rc = FinishedFatal;      
      }
      /**
       * Finish processing here by writing out any residual log messages and setting the finishflag
       */
      if (rc == FinishedSuccess) 
      {
        WriteToLog("Thread has finished Successfully");
      }
      if (rc == FinishedError) 
      {
        WriteToLog("Thread has finished in Error");
      }      
      if (rc == FinishedFatal) 
      {
        WriteToLog("Thread has finished with FATAL error");
      }
      LogOut.close();
      // Set last, after the log is closed, so a caller polling isFinished sees a nonzero value
      // only when the thread is done.
      FinishFlag = rc;
    }
 }
}
