/*
 * Routes the records of an AAA split input file to per-market output files, a drop file and a
 * split-error file, and keeps counts of the run in a tnt_statistical_table row. init installs the
 * split record, header and trailer objects, and OpenOutputFiles fills the inherited StreamOut
 * array, indexed by destination number. WriteRecToFile reads each record's destination flags,
 * writes to those slots and bumps counters in tntRow. PreFileProcess builds that row, and
 * PostFileProcess inserts it and sets counts and status on acpaRow. SetFileAlias registers one
 * output stream with the audit-and-control layer.
 */
package InFiles;

import InFiles.OutputFiles.AAA_Drop;
import InFiles.OutputFiles.AAA_Err;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.AAA_Header;
import InFiles.RecordTypes.AAA_Split_Record;
import InFiles.RecordTypes.AAA_Trailer;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.TntStatisticalTable;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.ConvRules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class AAA_Split_Error
        extends AAA_Error {

    public static final String LASTMODIFIEDDATE = "$Date:   25 Jun 2004 15:34:20  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public static final String SOURCETAG = "$Name: v26_0 $";

    /**
     * Switch indicator for AAA_SPLIT
     */
    protected static final String SwitchId = "AAA_SPLIT";

    /**
     * File name for AAA_SPLIT_ERROR.
     */
    protected static final String AAAErrorFileName = "AAA_SPLIT_ERROR";

    private byte[] Tmpbuf = null;

    /**
     * Builds the input from an audit-and-control row, with all setup done by the superclass.
     */
    public AAA_Split_Error(ACPARow acRow)
            throws ACException, SQLException, IOException {
        super(acRow);
    }

    /**
     * Constructor used by main.  Just passes the two strings to the
     * super constructor for instantiation.
     *
     * @param FileName - the input file name.
     * @param FileType - the type of the input file.
     * @throws SQLException
     */
    public AAA_Split_Error(String FileName, String FileType)
            throws SQLException {

        super(FileName, FileType);
    }

    /**
     * Routine to initialize global data structures.
     */
    protected void init()
            throws SQLException {

        // OpenOutputFiles casts AaaRec to AAA_Split_Record, so init must have run before output
        // files are opened.
        AaaRec = new AAA_Split_Record();
        AaaHdr = new AAA_Header();
        AaaTlr = new AAA_Trailer();
    }

    /**
     * Routine to open the split market files, the drop file and the AAA_SPLIT_ERROR file.
     */
    public void OpenOutputFiles()
            throws IOException {

        int Dest = 0;
        String FileName;

        String.valueOf(SysInfo.getPathSeparator());
        AAA_Split_Record rec = (AAA_Split_Record) AaaRec;

        // The default message switch id comes from the input's FILE_PATH through ConvRules, and is
        // set before any record is written.
        rec.DefaultMessageSwitchId = ConvRules.convertFilePathtoSwitchID(acpaRow.getFILE_PATH());

        WriteToLog("Opening Output files method in AAA");

        // Twenty slots, indexed by destination number rather than by position, so the highest
        // destination written, 17, fits.
        StreamOut = new Output_File[20];

        StringBuffer outPath = new StringBuffer(acpaRow.getFILE_PATH());
        OutputDirectory = outPath.toString();

        WriteToLog(new StringBuffer().append("Output Directory ---> ").append(OutputDirectory).toString());
        //Create the directory.
        String Directory =
                new StringBuffer().append(OutputDirectory).append(SysInfo.getPathSeparator()).toString();

        SysInfo.getTLG_MARKET();
        File filepath = new File(Directory);
        // Creates the directory and any missing parents. The result is not checked, and the exists
        // test below only logs.
        filepath.mkdirs();

        // The input name after the last "/"; with no "/" in the name, lastIndexOf gives -1 and the
        // whole string is kept.
        String lastname = InputFile.substring(InputFile.lastIndexOf("/") + 1);


        // Starts at 1, so element 0 of SplitMarkets gets no file. Each market i gets a file named
        // from the input name, as returned by RemoveExtensionfromFileName, plus ".M0" and i: i=1
        // gives ".M01" and i=6 gives ".M06".
        for (int i = 1; i < OutputDests.SplitMarkets.length; i++) {
            Dest = OutputDests.SplitMarkets[i];

            FileName =
                    new StringBuffer().append(Utils.RemoveExtensionfromFileName(lastname)).append(".M0").append(
                    i).toString();
            if (!filepath.exists()) {
                WriteToLog("File Path Does not EXIST");
            }

            // The file path is OutputDirectory followed directly by the file name, with no
            // separator added here. The stream is stored at the market's destination number, not
            // at i.
            StreamOut[Dest] = new
                    AAA_Err(new FileOutputStream(new File(new StringBuffer().append(
                    OutputDirectory).append(FileName).toString())), OutputDirectory, FileName);
        }
        // Create Drop File
        StreamOut[6] =
                new AAA_Drop(new FileOutputStream(new File(new StringBuffer().append(OutputDirectory)
                .append("AAA_DROP").
                toString())), OutputDirectory, "AAA_DROP");

        StreamOut[7] =
                new AAA_Err(new FileOutputStream(new File(new StringBuffer().append(
                OutputDirectory).
                append("AAA_SPLIT_ERROR").toString())), OutputDirectory, "AAA_SPLIT_ERROR");
        WriteToLog("Finishing opening output files");
    }

    /**
     * This procedure will set the alias of the the file being created.
     */
    protected void SetFileAlias(int i)
            throws ACException {
        ACPARow newRow = new ACPARow();
        newRow.setHOST_NAME(acpaRow.getHOST_NAME());
        newRow.setFILE_NAME(StreamOut[i].getFileName());
        newRow.setFILE_PATH(StreamOut[i].getFilePath());
        newRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
        newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
        // Chooses the alias: a stream whose alias trims to "AAA_ERROR" gets "TRANSERA" unless it
        // is slot 7. Slot 7 and every other alias get "AAASPLTERR". A null alias leaves the alias
        // unset.
        if (StreamOut[i].GetFileAlias() != null) {

            if ((StreamOut[i].GetFileAlias().trim().compareTo("AAA_ERROR") == 0) &&
                (i != 7)) {
                newRow.setFPFC_CUR_FILE_ALIAS("TRANSERA");
            } else {
                newRow.setFPFC_CUR_FILE_ALIAS("AAASPLTERR");

            }
        }
        newRow.setVOL_SER_ID(null);
        newRow.setREPRO_IND(acpaRow.getREPRO_IND());
        newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
        // The written count is taken from the stream at the time of the call, so this should run
        // after all records are written.
        newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
        newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
        newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
        // Hands the new row describing this output file to the audit-and-control layer.
        ac.createOutputFiles(newRow);
    }

    /**
     * Routine to write a record to the respective output files.
     */
    public void WriteRecToFile(Record OutRec)
            throws IOException {
        int i;
        AAA_Split_Record TmpRec = null;
        int RecCnt = 0;
        int Dest = 0;

        // Flags are indexed by destination number, so each value in SplitDests must be a valid
        // index into both this array and StreamOut.
        boolean[] dest = OutRec.getDestination();
        // Destinations are tried in SplitDests order. The first market destination ends the loop,
        // so its position decides whether drop or error writes for the same record happen.
        for (i = 0; i < OutputDests.SplitDests.length; i++) {
            Dest = OutputDests.SplitDests[i];

            if (dest[Dest]) {
                if (processTntRow) {
                    // Maps market destinations to statistic columns: 1–5 to M01–M05 and 17 to M06.
                    switch (Dest) {
                        case 1:
                            tntRow.incrementColumn("Num of Records to M01");
                            break;
                        case 2:
                            tntRow.incrementColumn("Num of Records to M02");
                            break;
                        case 3:
                            tntRow.incrementColumn("Num of Records to M03");
                            break;
                        case 4:
                            tntRow.incrementColumn("Num of Records to M04");
                            break;
                        case 5:
                            tntRow.incrementColumn("Num of Records to M05");
                            break;
                        case 17:
                            tntRow.incrementColumn("Num of Records to M06");
                            break;
                        default:
                            break;
                    }
                }

                switch (Dest) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 17:
                        TmpRec = (AAA_Split_Record) OutRec;
                        RecCnt = StreamOut[Dest].getNumRecs();
                        // Builds the error prefix with code "0000" before it is read. Each market
                        // record is written as that prefix followed by the original record bytes.
                        TmpRec.ProcessErrorRules("0000");
                        StreamOut[Dest].WriteToFile(TmpRec.getErrorRecordBuffer(),
                                                    TmpRec.getErrorRecordLength());
                        StreamOut[Dest].WriteToFile(TmpRec.getRecordBuf());
                        if (processTntRow) {
                            // Counted here because the return below skips the shared increment at
                            // the end of the loop.
                            tntRow.incrementColumn("Total Number of Records Processed");
                        }
                        // a market record is written to the first matching market file only
                        return;

                    // Dropped records are written in their drop layout only.
                    case 6:
                        if (processTntRow) {
                            tntRow.incrementColumn("Num of Dropped Records");
                        }
                        StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(),
                                                    OutRec.getDropRecordLength());
                        break;

                    // Error records are written as the error prefix followed by the raw input
                    // bytes. This counter is bumped without checking processTntRow, so it relies
                    // on tntRow having been set.
                    case 7:
                        tntRow.incrementColumn("MAF Errors");
                        StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(),
                                                    OutRec.getErrorRecordLength());
                        StreamOut[Dest].WriteToFile(OutRec.getInputBuffer(),
                                                    OutRec.getInputBufferLength());
                        break;

                    default:
                        break;
                }
                // Drop and error writes each add one to the total, so a record flagged for both
                // counts twice.
                if (processTntRow) {
                    tntRow.incrementColumn("Total Number of Records Processed");
                }
            }
        }
    }

    /**
     * No begin physical processing is needed for the split error file.
     */
    protected void ProcessBeginPhysical()
            throws ACException {
    }

    /**
     * No end physical processing is needed for the split error file.
     */
    protected void ProcessEndPhysical(Record rec)
            throws ACException {

    }

    /**
     * No sub-record type check is done for this input.
     */
    public void checkSubRecType(Record CurRec)
            throws RecordException {
        return;
    }

    /**
     * No file state check is done for this input.
     */
    public void checkFileState() throws RecordException {
        return;
    }

    /**
     * This method sets up the tnt_statistical_table row for this input file.
     */
    protected void PreFileProcess() {
        // Enables every processTntRow-guarded counter in WriteRecToFile. Without this call they
        // stay off.
        processTntRow = true;

        tntTable = new TntStatisticalTable(ac.getDatabaseConnection());
        // Fetches the row keyed by the three fixed transfer identifiers. Counters in
        // WriteRecToFile add to this row.
        tntRow = tntTable.getXferRow("MAF", "AAASPLT", "MAF2COLL");
        tntRow.setColumn("FILE_ID", acpaRow.getIDENTIFIER());
        tntRow.setColumn("SUBMARKET", SysInfo.getTLG_MARKET());

        tntRow.setColumn("JOB_ID", acpaRow.getCUR_JOB_NUMBER());
        // Passes a TO_DATE expression built from the first 19 characters of the program start
        // date. A shorter string makes substring throw.
        tntRow.setColumn("JOB_START_DATE",
                         new StringBuffer().append("TO_DATE('").append(acpaRow.getCUR_PGM_STR_DATE().
                substring(0, 19)).
                append("','YYYY-MM-DD:HH24:MI:SS')").toString());
        // Given as the text "SYSDATE", like the TO_DATE text above, rather than as a date value.
        tntRow.setColumn("SYS_CREATION_DATE", "SYSDATE");
        tntRow.setColumn("SYS_UPDATE_DATE", "SYSDATE");
        tntRow.setColumn("DL_SERVICE_CODE", "TNT");
        tntRow.setColumn("ROW_NUMBER", 1);
        tntRow.setColumn("ROW_TYPE", "R");
        WriteToLog(new StringBuffer().append("Processing tnt_statistical_table row file_id =  ")
                   .append(acpaRow.getIDENTIFIER()).toString());
    }

    /**
     * This procedure inserts the tnt_statistical_table row and updates the record counts.
     */
    protected void PostFileProcess()
            throws ACException {

        // The row is inserted only when PreFileProcess has enabled processing.
        if (processTntRow) {
            tntTable.insert(tntRow);
            WriteToLog("Inserted row into tnt_statistical_table.");
        }

        // Input and written counts are both set to RecsProcessed.
        acpaRow.setIN_REC_QUANTITY(RecsProcessed);
        acpaRow.setWR_REC_QUANTITY(RecsProcessed);
        acpaRow.setFILE_STATUS("CO");
    }

    /**
     * Main public entry point in the class.
     */
    public static void main(String[] args) {
        try {

            SysInfo.init();

            // The first argument is the input file name. A missing argument throws, and the catch
            // below prints it.
            AAA_Split_Error infile = new AAA_Split_Error(args[0], "AAA");
            // Log output is sent to LogWriterNull.
            infile.setOutputMsgLog(new LogWriterNull());
            infile.start();

            // Closes the input only after start returns; an exception skips this call.
            infile.CloseInputFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
