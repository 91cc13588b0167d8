/*
 * Adds audit-and-control database bookkeeping to an XML SAX parser, driven through the overridden
 * file, record, header and trailer methods. PreFileProcess prepares a statistics row that later
 * methods count into, but only once processTntRow is set. ProcessHeader creates the logical file
 * that ProcessTrailer and PostFileProcess then use, so it must run before them. All database
 * changes stay uncommitted until setFileStatus commits them, and RollBack discards them.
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
import com.vallatra.Utilities.Utils;

import java.io.IOException;
import java.util.Calendar;

public class XmlSaxParser_db extends XmlSaxParser {

    public static final String LASTMODIFIEDDATE =       "$Date:   04 Dec 2003 09:45:50  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.1.5  $";
    public static final String LASTMODIFIEDBY =         "$Author:   dev01  $";
    public static final String SOURCETAG =              "$Name: v26_0 $";


    protected AuditAndControl ac =      null;
    protected ACPARow         acpaRow =    null;
    protected AcLogicalFilesRow AcLogRow = null;
    protected AcPhysicalFilesRow AcpRow =   null;

    // Statistic Table Ref
    protected TntStatisticalTableRow tntRow =null;
    protected TntStatisticalTable tntTable =null;
    protected Column tntColumn =null;

    protected boolean processTntRow =false;

    /**
     * The log file name uses acpaRow's identifier, so acpaRow must be assigned before OpenLogFile
     * is called.
     */
    public XmlSaxParser_db(ACPARow acRow)throws ACException,IOException {
        super((acRow.getFILE_PATH()+acRow.getFILE_NAME()),acRow.getFPFC_FILE_FORMAT());
        acpaRow = acRow;
        LogOut = OpenLogFile();
        ac =      new AuditAndControl("MAF2COLL",LogOut);
        // With auto-commit off, every update from this file is committed at once in setFileStatus.
        ac.setCommit(false);
    }

    /**
     * This constructor leaves ac and acpaRow null, but every database method below dereferences
     * them.
     */
    public XmlSaxParser_db ( String FileName,
                            String FileType ) throws IOException {
        super(FileName,FileType);
    }

    protected LogWriter OpenLogFile()throws IOException{

        Calendar CAL = Calendar.getInstance();
        String Path = SysInfo.getLogFilePath() + "/";
        // Builds a name like MAF_<type>_<market>_<id>_YYYYMMDD.log. Calendar months start at 0, so
        // March gives 2+1, padded to "03".
        String LogFileName = "MAF_" + InputFileType + "_"+ SysInfo.getTLG_MARKET() +
                "_" + acpaRow.getIDENTIFIER() + "_" +
                Integer.toString(CAL.get(Calendar.YEAR)) +
                                        Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.MONTH)+1),2,"0") +
                                        Utils.PadStringBefore(Integer.toString(CAL.get(Calendar.DAY_OF_MONTH)),2,"0") + ".log";

        return new LogWriter(Path,LogFileName);


    }

    protected void PreFileProcess() {
        processTntRow =true;

        tntTable = new TntStatisticalTable(ac.getDatabaseConnection());

        // The row is found by the constant "MAF", the trimmed next-file alias and the program name
        // "MAF2COLL".
        tntRow =tntTable.getXferRow("MAF",acpaRow.getFPFC_NXT_FILE_ALIAS().trim(),"MAF2COLL");

        tntRow.setColumn("FILE_ID",              acpaRow.getIDENTIFIER());
        tntRow.setColumn("SUBMARKET",            SysInfo.getTLG_MARKET());
        tntRow.setColumn("JOB_ID",               acpaRow.getCUR_JOB_NUMBER());
        // The dates are passed as SQL expression text rather than as values. The start date string
        // must be at least 19 characters long, or substring throws.
        tntRow.setColumn("JOB_START_DATE",       "TO_DATE('"+acpaRow.getCUR_PGM_STR_DATE().substring(0,19)+"','YYYY-MM-DD:HH24:MI:SS')");
        tntRow.setColumn("SYS_CREATION_DATE",    "SYSDATE");
        tntRow.setColumn("SYS_UPDATE_DATE",      "SYSDATE");
        tntRow.setColumn("DL_SERVICE_CODE",      "TNT");
        tntRow.setColumn("ROW_NUMBER",           1);
        tntRow.setColumn("ROW_TYPE",             "R");

        WriteToLog("Processing tnt_statistical_table row file_id =  "+acpaRow.getIDENTIFIER());


    }

    protected void PreRecordProcess() {
        if (processTntRow){
            // Counts every record once statistics are enabled.
            tntRow.incrementColumn("Num of Calls in Input Files");
        }
    }

    protected void SetMpsFileNumber(){

        // Nothing needed for this sub class

    }

    protected void PostFileProcess()throws ACException{

        if (processTntRow){
            // The statistics row is inserted only if PreFileProcess ran.
            tntTable.insert(tntRow);
            WriteToLog("Inserted row into tnt_statistical_table.");
        }

        WriteToLog("Creating DUMMY ac_processing_accounting row");
        ACPARow dummyAcpaRow = new ACPARow();
        // The dummy row's identifier comes from the logical file made in ProcessHeader.
        dummyAcpaRow.setIDENTIFIER(AcLogRow.getIDENTIFIER());
        dummyAcpaRow.setHOST_NAME(acpaRow.getHOST_NAME());
        dummyAcpaRow.setFILE_NAME(acpaRow.getFILE_NAME());
        dummyAcpaRow.setFILE_PATH(acpaRow.getFILE_PATH());
        dummyAcpaRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
        dummyAcpaRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
        dummyAcpaRow.setFPFC_CUR_FILE_ALIAS("DUMMY_"+acpaRow.getFPFC_CUR_FILE_ALIAS());
        dummyAcpaRow.setVOL_SER_ID(null);
        dummyAcpaRow.setREPRO_IND(acpaRow.getREPRO_IND());
        dummyAcpaRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
        // Written and input counts are both the processed-record count, so that they balance.
        dummyAcpaRow.setWR_REC_QUANTITY(RecsProcessed);
        dummyAcpaRow.setIN_REC_QUANTITY(RecsProcessed);
        dummyAcpaRow.setGN_REC_QUANTITY(RecsGenerated);
        dummyAcpaRow.setDATA_GROUP(acpaRow.getDATA_GROUP());
        dummyAcpaRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
        ac.createOutputFiles(dummyAcpaRow);
        WriteToLog("Creating DUMMY ac_processing_accounting row: "+dummyAcpaRow.getIDENTIFIER()+"  ........ OK");


        // Modify the physical file info
        acpaRow.setIN_REC_QUANTITY(RecsProcessed);
        acpaRow.setWR_REC_QUANTITY(RecsProcessed);
        acpaRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
        CheckInputOutputBalances(acpaRow);
        acpaRow.setFILE_STATUS("CO");



    }

    protected void setFatalFileStatus()throws ACException{
            // AF is only stored on the row here; it reaches the database when setFileStatus runs.
            acpaRow.setFILE_STATUS("AF");
    }

    protected void ProcessHeader( Record rec )throws ACException,IOException{

        // A new logical file is created for each header. AcpRow must already be set, because its
        // source type and identifier are copied here.
        AcLogRow = new AcLogicalFilesRow();

        AcLogRow.setFSRC_SRC_TYPE(AcpRow.getFSRC_SRC_TYPE());
        AcLogRow.setFSRC_TYPE_ID(getTypeId());
        AcLogRow.setSYSTEM_RCV_DATE(USCCDate.getSysDateTime());
        AcLogRow.setFPHY_ORIG_FILE_ID(AcpRow.getIDENTIFIER());

        AcLogRow.setFSRC_SENSOR_ID(rec.getField("HSID").toString().trim());
        AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
        AcLogRow.setRCRDNG_START_DATE(rec.getField("HASD").toString().trim());
        AcLogRow.setRCRDNG_END_DATE(rec.getField("HAED").toString().trim());
        // The block numbers must be numeric text, or parseInt throws NumberFormatException.
        AcLogRow.setSTRT_BLOCK(Integer.parseInt(rec.getField("HSB").toString().trim()));
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("HEB").toString().trim()));

        ac.defineLogicalFile(AcpRow, AcLogRow);

        // Header records are counted only for the "QISSPLT" statistics group.
        if ((processTntRow)&&(tntRow.getColumn("GROUP_ID").toString().trim().equals("QISSPLT"))){
            tntRow.incrementColumn("Num of Header Records");
        }

    }

    /**
     * The parameter shadows the field of the same name; the check runs on whichever row is passed
     * in.
     */
    protected void CheckInputOutputBalances(ACPARow acpaRow) throws ACException {

        WriteToLog("Check Input/Output Balances");
        ac.checkInputOutputBalances(acpaRow);
        WriteToLog("Check Input/Output Balances ...... OK");

    }

    protected void RollBack()throws ACException{
        ac.rollback();
    }

    /**
     * Writes the status and then commits every change made since construction as one unit.
     */
    protected void setFileStatus()throws ACException{
        WriteToLog("Setting File Status to "+acpaRow.getFILE_STATUS()+" for Identifier "+acpaRow.getIDENTIFIER());
        ac.endInputUpdateStatus(acpaRow);
        ac.commit();
    }

    protected void ProcessTrailer( Record rec )throws IOException,ACException{

        AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(rec.getField("TRC").toString().trim()));
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("TEB").toString().trim()));

        if ((processTntRow)&&(tntRow.getColumn("GROUP_ID").toString().trim().equals("QISSPLT"))){
            tntRow.incrementColumn("Num of Trailer Records");
        }

        // The last argument is the trailer count plus 2, for example TRC 100 gives 102.
        ac.endLogicalFile(  AcLogRow,
                            rec.getField("TSID").toString().trim(),
                            Integer.parseInt(rec.getField("TSB").toString().trim()),
                            Integer.parseInt(rec.getField("TEB").toString().trim()),
                            RecsProcessed,
                            Integer.parseInt(rec.getField("TRC").toString().trim())+2);

    }




}
