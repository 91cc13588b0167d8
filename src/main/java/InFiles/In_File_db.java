/*
 * Extends In_File so that reading an input file is recorded in the audit and control database. The
 * ACPARow constructor opens a per-file log and an AuditAndControl session with commit switched
 * off. PreFileProcess starts a tnt_statistical_table row that PreRecordProcess counts into, and
 * ProcessHeader builds the logical file row from AcpRow. PostFileProcess then stores the
 * statistics, creates a DUMMY output accounting row, checks balances and marks the file "CO".
 * setFileStatus writes the status and commits, and RollBack discards the session's pending work.
 * The other two constructors set neither acpaRow nor ac, so methods that use them need the ACPARow
 * constructor.
 */
package InFiles;

import InFiles.RecordTypes.Record;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AcLogicalFilesRow;
import com.vallatra.AuditAndControl.AcPhysicalFilesRow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.AuditAndControl.Column;
import com.vallatra.AuditAndControl.TntStatisticalTable;
import com.vallatra.AuditAndControl.TntStatisticalTableRow;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.io.IOException;
import java.sql.Connection;

/****************************************************************************
 * Input file processing backed by the audit and control database.
 */

public class In_File_db extends In_File
{
   public static final  String LASTMODIFIEDDATE    = "$Date:   27 Jan 2005 14:17:08  $";
   public static final  String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
   public static final  String LASTMODIFIEDBY      = "$Author:   pvcs  $";
   public static final  String SOURCETAG          = "$Name: v26_0 $";

   /**
    * Audit and control session, created only by the ACPARow constructor; with commit off, database
    * changes for the file stay pending until setFileStatus commits or RollBack undoes them.
    */
   protected AuditAndControl         ac     = null;
   /**
    * Accounting row of the input file; it supplies identifiers, paths and aliases, and receives
    * the record counts and the final status.
    */
   protected ACPARow                 acpaRow            = null;
   /**
    * Built by ProcessHeader; PostFileProcess reads its IDENTIFIER, so ProcessHeader must run
    * first.
    */
   protected AcLogicalFilesRow       AcLogRow   = null;
   /**
    * Read by ProcessHeader, so it must already hold the physical file row by then.
    */
   protected AcPhysicalFilesRow      AcpRow   = null;
   protected TntStatisticalTableRow  tntRow = null;
   protected TntStatisticalTable     tntTable = null;
   protected Column                  tntColumn = null;

   /**
    * Set by PreFileProcess, so counting and the insert only happen once tntRow exists; before
    * that, using tntRow would throw a NullPointerException.
    */
   protected boolean processTntRow = false;


//-----------------------------------------------------------------
   public In_File_db(Connection conn, String File)
   {
      super(conn, File);
   }
//-----------------------------------------------------------------
/**
 * Constructor based on the passed in acpaRow
 *
 * @param        acRow
 */
   public In_File_db(ACPARow acRow)
      throws ACException, IOException
   {
      // The path and name are joined with no separator, so FILE_PATH must end in one: "/in/" +
      // "a.dat" gives "/in/a.dat".
      super( acRow.getFILE_PATH() + acRow.getFILE_NAME(),
             acRow.getFPFC_FILE_FORMAT());


      // Must be set before OpenLogFile, which builds the log name from acpaRow's IDENTIFIER.
      acpaRow = acRow;

      LogOut = OpenLogFile();

      // Passing LogOut sends the session's messages to this file's log.
      ac = new AuditAndControl("MAF2COLL", LogOut);
      ac.setCommit(false);
   }
//-----------------------------------------------------------------

   public In_File_db(String FileName, String FileType)
   {
      super(FileName, FileType);
   }
//-----------------------------------------------------------------
/**
 * Gets the log file path and name based on different run time data
 * and returns a LogWriter for it
 *
 * @return LogWriter
 */
   protected LogWriter OpenLogFile()
      throws IOException
   {
      String Path = SysInfo.getLogFilePath() + "/";
      String LogFileName = "MAF_" + InputFileType  + "_" +
                           SysInfo.getTLG_MARKET() + "_" +
                           acpaRow.getIDENTIFIER() + "_" +
                           USCCDate.getSysDateTime() + ".log";

      return new LogWriter(Path,LogFileName);
   }
//-----------------------------------------------------------------
   protected void PreFileProcess()
   {
      /********************************************************
       *
       * build the row for tnt_statistical_table
       *
       ********************************************************/
      processTntRow = true;

      // The table uses the session's connection, so its insert takes part in the same commit or
      // rollback.
      tntTable = new TntStatisticalTable(ac.getDatabaseConnection());

      tntRow = tntTable.getXferRow("MAF", acpaRow.getFPFC_NXT_FILE_ALIAS().trim(),
                                          "MAF2COLL");

      tntRow.setColumn("FILE_ID",acpaRow.getIDENTIFIER());
      tntRow.setColumn("SUBMARKET",SysInfo.getTLG_MARKET());
      tntRow.setColumn("JOB_ID",acpaRow.getCUR_JOB_NUMBER());
      // The column is set to SQL expression text rather than a value. substring(0,19) keeps
      // exactly the 19 characters that the YYYY-MM-DD:HH24:MI:SS mask covers; a shorter start date
      // makes substring throw StringIndexOutOfBoundsException.
      tntRow.setColumn("JOB_START_DATE","TO_DATE('" +
                       acpaRow.getCUR_PGM_STR_DATE().substring(0,19) +
                       "','YYYY-MM-DD:HH24:MI:SS')");
      // "SYSDATE" is likewise passed as text for the database to evaluate.
      tntRow.setColumn("SYS_CREATION_DATE","SYSDATE");
      tntRow.setColumn("SYS_UPDATE_DATE","SYSDATE");
      tntRow.setColumn("DL_SERVICE_CODE","TNT");

      // Each file yields a single statistics row, numbered 1 with type "R".
      tntRow.setColumn("ROW_NUMBER",1);
      tntRow.setColumn("ROW_TYPE","R" );

      WriteToLog("Processing tnt_statistical_table row file_id =  "
            + acpaRow.getIDENTIFIER() );
   }
    //-----------------------------------------------------------------
   protected void PreRecordProcess()
   {
      if( processTntRow )
         tntRow.incrementColumn("Num of Calls in Input Files");
   }
  //-----------------------------------------------------------------
   protected void SetMpsFileNumber()
   {
      // The accounting identifier serves as the MPS file number of the current record type.
      SubRecType.setMpsFileNumber( acpaRow.getIDENTIFIER() );
   }
  //-----------------------------------------------------------------
  /**
   *  Additional database operations need to be taken after the
   *  input file has been completed.
   */
   protected void PostFileProcess()
      throws ACException
  {
      if( processTntRow )
      {
         // Inserted once per file, after every record has been counted.
         tntTable.insert(tntRow);
         WriteToLog("Inserted row into tnt_statistical_table.");
      }

      /*******************************************************************
       *
       * Create DUMMY output file rows for the processed input file.
       *
       ********************************************************/

      WriteToLog("Creating DUMMY ac_processing_accoutnting row");

      ACPARow dummyAcpaRow = new ACPARow();

      // Takes the identifier of the logical row built in ProcessHeader; if ProcessHeader never
      // ran, AcLogRow is null and this throws.
      dummyAcpaRow.setIDENTIFIER(AcLogRow.getIDENTIFIER());
      dummyAcpaRow.setHOST_NAME(  acpaRow.getHOST_NAME());
      dummyAcpaRow.setFILE_NAME(  acpaRow.getFILE_NAME());
      dummyAcpaRow.setFILE_PATH(  acpaRow.getFILE_PATH());
      dummyAcpaRow.setORIGIN_FILE_IDENT( acpaRow.getIDENTIFIER() );
      dummyAcpaRow.setFPFC_CUR_PGM_NAME(  acpaRow.getFPFC_NXT_PGM_NAME() );
      // The alias gets a prefix, so "X" becomes "DUMMY_X".
      dummyAcpaRow.setFPFC_CUR_FILE_ALIAS(  "DUMMY_" + acpaRow.getFPFC_CUR_FILE_ALIAS() );
      dummyAcpaRow.setVOL_SER_ID(  null );
      dummyAcpaRow.setREPRO_IND(  acpaRow.getREPRO_IND() );
      dummyAcpaRow.setMEDIA_TYPE(  acpaRow.getMEDIA_TYPE() );
      // Both the written and the input quantities equal RecsProcessed; generated records are
      // carried separately.
      dummyAcpaRow.setWR_REC_QUANTITY(  RecsProcessed );
      dummyAcpaRow.setIN_REC_QUANTITY(  RecsProcessed );
      dummyAcpaRow.setGN_REC_QUANTITY(  RecsGenerated );
      dummyAcpaRow.setDATA_GROUP(  acpaRow.getDATA_GROUP());
      dummyAcpaRow.setSYSTEM_ID(  acpaRow.getSYSTEM_ID());

      ac.createOutputFiles(dummyAcpaRow);

      WriteToLog("Creating DUMMY ac_processing_accoutnting row: "
                 + dummyAcpaRow.getIDENTIFIER()
                 + "  ........ OK" );

      // The input row gets the same counts as the dummy output, so the balance check compares
      // matching quantities.
      acpaRow.setIN_REC_QUANTITY(            RecsProcessed );
      acpaRow.setWR_REC_QUANTITY(            RecsProcessed );
      acpaRow.setORIGIN_FILE_IDENT(    AcLogRow.getIDENTIFIER());

      // If the check throws, the exception leaves before the next step, and the status is not set
      // to "CO".
      CheckInputOutputBalances( acpaRow );


      // Only set in memory here; setFileStatus writes it to the database.
      acpaRow.setFILE_STATUS("CO");

  }
  //-----------------------------------------------------------------
  /**
   * sets the status to AF if there is a fatal error when processing
   * a file.
   */
  protected void setFatalFileStatus()  throws ACException
  {
      // Like "CO", this only takes effect when setFileStatus writes and commits it.
      acpaRow.setFILE_STATUS("AF");
  }
//-----------------------------------------------------------------
  /**
   *
   *  Builds the AC_LOGICAL_FILES row for the file being processed
   *  from its physical file row.
   */
   protected void ProcessHeader(Record rec)
      throws ACException, IOException
   {
      // Built only from AcpRow and the type id; the header record passed in is not read.
      AcLogRow = new AcLogicalFilesRow();


      AcLogRow.setFSRC_SRC_TYPE(   AcpRow.getFSRC_SRC_TYPE() );
      AcLogRow.setFSRC_TYPE_ID(    getTypeId());
      AcLogRow.setSYSTEM_RCV_DATE( USCCDate.getSysDateTime() );
      AcLogRow.setFPHY_ORIG_FILE_ID( AcpRow.getIDENTIFIER() );
   }
//-----------------------------------------------------------------
   protected void CheckInputOutputBalances(ACPARow acpaRow)
      throws ACException
   {
      WriteToLog("Check Input/Output Balances");

      ac.checkInputOutputBalances(acpaRow);
      WriteToLog("Check Input/Output Balances ...... OK");
   }
//-----------------------------------------------------------------
   protected void RollBack()
      throws ACException
   {
      // Undoes everything this session has not yet committed, including the statistics and DUMMY
      // rows.
      ac.rollback();
   }
//-----------------------------------------------------------------
  /**
   *  Writes the final file status and commits.
   */
   protected void setFileStatus()
      throws ACException
  {
      WriteToLog("Setting File Status to " + acpaRow.getFILE_STATUS() +
                 " for Identifier " + acpaRow.getIDENTIFIER());

      // The status write and the commit come last, so all of the file's pending database changes
      // become visible together.
      ac.endInputUpdateStatus(acpaRow);
      ac.commit();
  }
//-----------------------------------------------------------------
}
