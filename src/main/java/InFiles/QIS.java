package InFiles;

import InFiles.InputFiles.ReadLineRecordInputStream;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.QIS_Drop;
import InFiles.OutputFiles.QIS_Err;
import InFiles.RecordTypes.QIS_Header;
import InFiles.RecordTypes.QIS_Record;
import InFiles.RecordTypes.QIS_Trailer;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MafProfileRow;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 QIS
 Top-Level Processing for QIS Files.
 In_File extended Class to determine and call the
 proper processing methods for this Switch Type.
 The QIS Input File starts with a File Header record, followed by
 data records, and ends with a File Trailer record.
 The State Processing below follows this sequence.
 */
public class QIS extends In_File_db implements OutputDests {
    // Version control data
    public static final String LASTMODIFIEDDATE = "$Date:   27 Feb 2004 15:00:02  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.3  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public static final String SOURCETAG = "$Name: v26_1 $";

    // File processing state error strings
    private static final String INV_RECORD_STATE = "Invalid Record State, Record Number: ";
    private static final String NO_HEADER = "Invalid Record State: First Record in File Should be a Header Record";
    private static final String NO_FILE_HEADER = " First Record in File Should be a File Header Record";
    private static final String NON_DATA_RECORD = "Invalid Record State: Header Record Followed by Non Data Record";
    private static final String MISSING_TRAILER = "Invalid Record State: Data Record Followed by Non Trailer Record";
    private static final String NON_HEADER = "Invalid Record State: Trailer Record Followed by Non Header Record";
    private static final String UNKNOWN_STATE = "Invalid Record State: An unknown Record State has occurred";

    // Input File type and Switch Identifier
    protected static final String SwitchId = "QIS";
    protected static final String TypeId = "QIS";

    protected static final String UsageFileName = "QIS_DATA"; // Alias of the temporary usage output for this type
    protected static final String QISDropFileName = "QIS_DROP"; // Default name of the drop file for QIS
    protected static final String MarsFileName = "e_employee_trn"; // Prefix of the MARS output file name
    protected static final String QISErrorFileName = "QIS_ERROR"; // Default name of QIS error output file
    protected static final String OutputStartDirectory = "data";     // Used to build the Output Directory

    // Local variables possible values/constants
    protected static final int NoRecord = 0;
    protected static final int FileHeader = 1;
    protected static final int Header = 2;
    protected static final int Trailer = 3;
    protected static final int Regular = 4;
    protected static final int FileTrailer = 5;
    protected int state = NoRecord; // Initial state before first Record

    // Definitions based on Records Received from Switch
    protected static final byte HeaderType = 'H';    // Header records start with 'H'
    protected static final byte RegularType = 'D';    // Regular records start with 'D'
    protected static final byte TrailerType = 'T';    // Trailer records start with 'T'

    protected int TypeOffSet = 0; // Where in the Created Record the Type mnemonic is located

    // Status flag row returned from database
    protected MafProfileRow row = null;

    // Our different types of records
    protected String OutputDirectory;       // Directory for our Output files
    protected Record QISRec;                        // Regular Record
    protected Record QISHdr;                        // Header Record
    protected Record QISTlr;                        // Trailer Record

    // private data members to this class
    private int UELIdentifier;


    /**
     * Constructor Method
     *
     * @param conn a database connection
     * @param File the name of the File to parse
     * @throws SQLException
     */
    public QIS(Connection conn, String File) throws SQLException {
        // Unlike the other constructors this one does not call init(). Only the regular record
        // is built with the connection.
        super(conn, File); // Invoke the In_File Constructor

        // Create our different types of records
        QISRec = new QIS_Record(conn);          // A regular Record
        QISHdr = new QIS_Header();          // File Header Record
        QISTlr = new QIS_Trailer();         // File Trailer Record
    }


    /**
     * Constructor for the file described by the given ACPA row
     */
    public QIS(ACPARow acRow) throws ACException, SQLException, IOException {
        // Invoke the In_File Constructor
        super(acRow);
        // Kept for stamping ACPA_IDENTIFIER into data records in WriteRecToFile.
        UELIdentifier = acRow.getIDENTIFIER();
        init();
    }


    /**
     * Constructor for the given file name and file type
     */
    public QIS(String FileName, String FileType) throws SQLException {
        super(FileName, FileType); // Invoke the In_File Constructor
        init();
    }

    /**
     * Create the records used to process the file
     */
    protected void init() throws SQLException {
        // Create our different types of records
        QISRec = new QIS_Record();          // A regular Record
        QISHdr = new QIS_Header();          // File Header Record
        QISTlr = new QIS_Trailer();         // File Trailer Record
    }

    /**
     * Returns the Switch Type for this File.
     * Used to Validate the Record Reader
     */
    public String getTypeId() {
        return TypeId;
    }

    /**
     * Read the file and return a byte array of the record.
     * The type of the record is determined in the getSubRecType method.
     */
    public byte[] ReadRecord()
            throws IOException {
        return StreamIn.readRecord(); // The Record Reader class handles this
    }

    /**
     * Determine what Processing Subclass should be used.
     * This depends on the record type.
     */
    public Record getSubRecType(byte[] Rec)
            throws RecordException {
        Record rec = null;

        boolean rc = false;

        // Set the record rec up based upon the type mnemonic
        if (Rec[TypeOffSet] == HeaderType) {
            // The same Record object for each type is reused for every call, and setRecordBuffer
            // overwrites its buffer. The caller must be done with the returned record before the
            // next call.
            rec = QISHdr;
            String tmp = new String(Rec);
        } else if (Rec[TypeOffSet] == RegularType) {
            rec = QISRec;
        } else if (Rec[TypeOffSet] == TrailerType) {
            rec = QISTlr;
        } else {
            throw new RecordException("Invalid Record Type: " + (char) Rec[TypeOffSet]);
        }

        // Pass the packet buffer to the record
        rec.setRecordBuffer(Rec);
        return rec;
    }

    /**
     * QIS State Machine for determining if a Record is valid in sequence
     */
    public void checkSubRecType(Record CurRec)
            throws RecordException {

        // Each input record must go through this check in file order. Only a file header may come
        // first. The record after it must be neither a header nor a trailer. From then on, any
        // record that is not a file trailer or file header leaves the state at Regular. Once the
        // file trailer is seen, any further record falls to the default branch and throws
        // UNKNOWN_STATE.
        switch (state) {
            // Should be a File Header as First Record
            case NoRecord:
                // Header record
                if (CurRec.isFileHeader()) {
                    state = FileHeader;
                }
                // Some other random record
                else {
                    throw new RecordException(INV_RECORD_STATE +
                            RecsProcessed + ": " + NO_FILE_HEADER);
                }
                break;

            // File Header processed, should be a data record
            case FileHeader:
                // A header or trailer is not expected here
                if (CurRec.isHeader() || CurRec.isTrailer()) {
                    throw new RecordException(INV_RECORD_STATE +
                            RecsProcessed + ": " + NON_DATA_RECORD);
                }
                // This must be regular record 1
                else {
                    state = Regular;
                }
                break;

            // Should be Regular or File Trailer after File Header seen
            case Regular:
                // Another File Header is invalid
                if (CurRec.isFileTrailer()) {
                    state = FileTrailer;
                } else if (CurRec.isFileHeader()) {
                    throw new RecordException(INV_RECORD_STATE +
                            RecsProcessed + ": " + MISSING_TRAILER);
                }
                break;

            // Invalid state received
            default: {
                throw new RecordException(INV_RECORD_STATE +
                        RecsProcessed + ": " + UNKNOWN_STATE);
            }
        }
    }

    /**
     * At End of file, the state must be FileTrailer for a valid file.
     */
    public void checkFileState()
            throws RecordException {
        WriteToLog("In_File.checkFileState()." + "state =  " + state);
        // Any end state other than FileTrailer fails, including a file with no records, which
        // stays at NoRecord.
        if (state != FileTrailer) {
            throw new RecordException("QIS File did not end with a File Trailer Record");
        }
    }

    /**
     * Method to open the filename for sequential input
     */
    public void OpenInputFile(String FileName, String FileType)
            throws Exception {
        // Inform user
        WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");

        // Open the specified input file
        InFile = new File(FileName);
        // The check only logs. A missing or unreadable file still fails at the FileInputStream
        // constructor with FileNotFoundException.
        if (!InFile.exists() || !InFile.canRead()) {
            WriteToLog("Open Input File ........ FAILED");
        }
        StreamIn = new ReadLineRecordInputStream(new FileInputStream(InFile));
    }


    /**
     * Process the Input File Header Format information and extract
     * the processing information for the switch.
     * We build the outputfile name then open the output file.
     * @param rec            The header record
     * @see Output_File
     */
    protected void ProcessHeader(Record rec)
            throws ACException, IOException {
        super.ProcessHeader(rec);
        AcLogRow.setFSRC_SENSOR_ID(rec.getField("HSID").toString().trim());
        // A new identifier is drawn before defineLogicalFile, so the logical file row carries it.
        // Output files opened below later use it as their origin.
        AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
        AcLogRow.setRCRDNG_START_DATE(rec.getField("HASD").toString().trim());
        AcLogRow.setRCRDNG_END_DATE(rec.getField("HAED").toString().trim());
        // Integer.parseInt throws the unchecked NumberFormatException on a blank or non-numeric
        // block field. That exception is not among the declared ACException or IOException.
        AcLogRow.setSTRT_BLOCK(Integer.parseInt(rec.getField("HSB").toString().trim()));
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("HEB").toString().trim()));
        ac.defineLogicalFile(AcpRow, AcLogRow);


        // Header counts go to Track and Trace only when counting is on and its GROUP_ID is "QIS".
        if (processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals("QIS")) {
            tntRow.incrementColumn("Num of Header Records");
        }

        WriteToLog("Open Output files");
        OpenOutputFiles();
        WriteToLog("Open Output files ........ OK");
    }


    protected void ProcessBeginPhysical()
            throws ACException {

        ac.definePhysicalFile(acpaRow.getIDENTIFIER(), getTypeId(), USCCDate.getSysDateTime(),
                acpaRow.getVOL_SER_ID(), "T");

        //gets acPhysicalFilesRow created
        AcpRow = ac.GetAcPhysicalFilesRow(acpaRow.getIDENTIFIER());
    }

    protected void ProcessTrailer(Record rec)
            throws IOException, ACException {
        AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(rec.getField("TRC").toString().trim()));
        // This replaces the END_BLOCK set from the header's HEB with the trailer's TEB value.
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("TEB").toString().trim()));

        if (processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals("QIS")) {
            tntRow.incrementColumn("Num of Trailer Records");
        }

        // endLogicalFile receives both the count actually read (RecsProcessed) and the count the
        // trailer declares (TRC). Block numbers are taken from the trailer's TSB and TEB.
        ac.endLogicalFile(AcLogRow, SwitchId,
                Integer.parseInt(rec.getField("TSB").toString().trim()),
                Integer.parseInt(rec.getField("TEB").toString().trim()),
                RecsProcessed, Integer.parseInt(rec.getField("TRC").toString().trim()));

        //Close the output files, as this is the end of the file
        CloseOutputFiles();

    }

    protected void ProcessEndPhysical(Record rec)
            throws ACException {

        // The physical file is closed using the record count read and the TRC count from the final
        // trailer.
        ac.endPhysicalFile(acpaRow.getIDENTIFIER(), RecsProcessed, Integer.parseInt(rec.getField("TRC").toString().trim()),
                LFProcessed, 1, USCCDate.getSysDateTime());
    }

    /**
     * Log a Message in the Log file.
     * Write a message to the file specified by the LogOut stream.

     * @param msg    Message to be written to the file
     */
    public void WriteToLog(String msg) {
        LogOut.println(msg);
    }


    /**
     * Write the record to each of its output destinations and update Track and Trace counts.
     */

    public void WriteRecToFile(Record OutRec)
            throws IOException {
        boolean[] dest = OutRec.getDestination();
        boolean AnyOutputDests = false;        // To track if any outputs were performed

        int Dest = 0;
        // A record may be flagged for several destinations. It is written once per flagged
        // destination, and "Total Number of Records Processed" rises once per destination, not
        // once per record.
        for (int i = 0; i < OutputDests.DATADests.length; i++) {
            Dest = OutputDests.DATADests[i];

            // Record sent to this destination
            if (dest[Dest]) {
                switch (Dest) {
                    case 6: // Drop file
                        if (processTntRow) {
                            // Adjustment counting by AR runs for every dropped record, before and
                            // independent of the drop reason counts below. Reasons not listed only
                            // add to "Dropped Records".
                            SetDropTntAdjustment(OutRec);
                            switch (OutRec.getDropRecordReason()) {
                                case 201:
                                    tntRow.incrementColumn("Header Records");
                                    break;
                                case 202:
                                    tntRow.incrementColumn("Trailer Records");
                                    break;
                                case 252:
                                    tntRow.incrementColumn("SE DE type");
                                    break;
                                case 254:
                                    tntRow.incrementColumn("SX EX type");
                                    break;
                                case 255:
                                    tntRow.incrementColumn("DA TR type");
                                    break;
                            }
                            tntRow.incrementColumn("Dropped Records");
                        }
                        AnyOutputDests = true;
                        // Each case writes to the StreamOut slot of the same number. Slots 6, 7,
                        // 16 and 18 are the only ones OpenOutputFiles fills.
                        StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(), OutRec.getDropRecordLength());
                        break;


                    case 7: // Error file
                        if (processTntRow) {
                            tntRow.incrementColumn("MAF Errors");
                            // A false return (AR missing, non-numeric or not 1 to 7) moves the
                            // error into "Other Maf Errors".
                            if (!SetErrorTntAdjustment(OutRec)) {
                                tntRow.incrementColumn("Other Maf Errors");
                            }
                        }
                        AnyOutputDests = true;
                        StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(), OutRec.getErrorRecordLength());
                        // The error file gets two writes per record: the error record first, then
                        // the original input buffer it came from.
                        StreamOut[Dest].WriteToFile(OutRec.getInputBuffer(), OutRec.getInputBufferLength());
                        break;


                    case 16: // Regular record or USCC format file
                        if (processTntRow) {
                            tntRow.incrementColumn("Valid Records Processed");
                        }
                        AnyOutputDests = true;
                        // Only data records get ACPA_IDENTIFIER, and it is set before
                        // getDelimitedRecordBuf so that it appears in the written line. When the
                        // object was not built from an ACPARow, UELIdentifier keeps its default of
                        // 0.
                        if (!OutRec.isTrailer() && !OutRec.isHeader()) {
                            // Add this value for use in MAR creation and loading records
                            OutRec.SetRecordField("ACPA_IDENTIFIER", String.valueOf(UELIdentifier));
                        }
                        StreamOut[Dest].WriteToFile(OutRec.getDelimitedRecordBuf());
                        break;

                    case 18: // MARS file
                        if (processTntRow) {
                            tntRow.incrementColumn("Number of Records sent to MARS");
                        }
                        AnyOutputDests = true;
                        StreamOut[Dest].WriteToFile(OutRec.getDelimitedRecordBuf());
                        break;

                    default:
                        WriteToLog("CASE default:");
                        break;
                }
                // Lets track this record
                if (processTntRow) {
                    tntRow.incrementColumn("Total Number of Records Processed");
                }

            }

        }
    }

    /**
     * Opens the output files in sync with the input file.
     * The output files are:
     *        the usage file - regular records in delimited format
     *        the MARS file - records sent to MARS
     *        QIS_DROP - dropped records
     *        QIS_ERROR - error records and the input records relating to them.
     */

    public void OpenOutputFiles()
            throws IOException {
        int Dest = 0;
        String PathSep = String.valueOf(SysInfo.getPathSeparator());   // OS path separator
        WriteToLog("Opening Output files method in QIS");
        // Twenty slots, indexed by destination number. RemoveOutputFiles and CloseOutputFiles loop
        // over the same bound of 20.
        StreamOut = new Output_File[20]; // room for twenty output destinations

        // Build the Filename for the Output Files and creates the directory
        StringBuffer outPath = new StringBuffer(SysInfo.getTLG_UP_ROOT());
        outPath.append(PathSep);
        outPath.append(OutputStartDirectory);
        outPath.append(PathSep);
        outPath.append(SwitchId);      // Ensures Output directory has <SwitchID> subdir
        outPath.append(PathSep);
        outPath.append(Utils.RemoveExtensionfromFileName(InFile.getName())); // No extension
        outPath.append(PathSep);
        // Layout is root/data/QIS/<input name without extension>/. For example, input "abc.txt"
        // gives the directory .../data/QIS/abc/.
        OutputDirectory = outPath.toString();
        WriteToLog("QIS.OpenOutputFiles() Output Directory ---> " + OutputDirectory);

        // Complete the filepath for the output files
        String Directory = OutputDirectory + SysInfo.getPathSeparator();
        String DataGroup = SysInfo.getTLG_MARKET();
        // For example, file format F1 and identifier 42 give "QIS_FF1_ID42_T<sysdatetime>.DAT".
        String FileName =
                SwitchId + "_F" +
                        acpaRow.getFPFC_FILE_FORMAT() + "_ID" +
                        acpaRow.getIDENTIFIER() + "_T" +
                        USCCDate.getSysDateTime() + ".DAT";

        WriteToLog("QIS.OpenOutputFiles() Output File: " + Directory + FileName);
        //Create the directories , in case if they are not already there.
        File filepath =
                new File(Directory);

        // mkdirs returns false when the directory already exists, so success is judged by exists()
        // instead.
        filepath.mkdirs();
        if (!filepath.exists()) {
            throw new IOException("Cannot Create Output Directory:\n                      " + Directory);
        }
        // Usage output file
        StreamOut[16] =
                new LineRecordOutputStream(
                        new FileOutputStream(
                                new File(Directory + FileName)),
                        Directory,
                        FileName);
        // substring(1, 3) needs a market string of at least three characters, or it throws
        // StringIndexOutOfBoundsException. It takes the second and third characters.
        StreamOut[16].setDataGroup("I" + SysInfo.getTLG_MARKET().substring(1, 3).trim());

        //Open MarsOutputFile
        String MarsOutputFileName = MarsFileName + "_" + DataGroup + "_" + USCCDate.getSysDateTime() + "_" + acpaRow.getIDENTIFIER() + ".DAT";
        StreamOut[18] =
                new LineRecordOutputStream(
                        new FileOutputStream(
                                new File(Directory + MarsOutputFileName)),
                        Directory,
                        MarsOutputFileName);
        StreamOut[18].setDataGroup("MARS");

        // Open our default Drop file
        StreamOut[6] =
                new QIS_Drop(
                        new FileOutputStream(
                                new File(OutputDirectory + QISDropFileName)),
                        OutputDirectory,
                        QISDropFileName);
        WriteToLog("Created Output File: " + OutputDirectory + QISDropFileName);


        // Create and open the default QIS error output stream
        StreamOut[7] =
                new QIS_Err(
                        new FileOutputStream(
                                new File(OutputDirectory + QISErrorFileName)),
                        OutputDirectory,
                        QISErrorFileName);
        WriteToLog("Created Output File: " + OutputDirectory + QISErrorFileName);
    }

    /**
     * Close the input file
     */
    public void CloseInputFile() {
        // Guarded so a call before OpenInputFile does nothing.
        if (StreamIn != null) {
            StreamIn.close(); // Close the media datafile
        }
    }

    /**
     * Removes the output files
     */
    public void RemoveOutputFiles()
            throws IOException {
        WriteToLog("Removing Output Files ");
        // This closes and deletes every stream still held, including files already registered by
        // CloseOutputFiles. A null StreamOut, before any output was opened, skips the loop.
        for (int i = 0; (i < 20) && (StreamOut != null); i++) {
            if (StreamOut[i] != null) {
                StreamOut[i].CloseFile();
                WriteToLog("Removing Output File: " + StreamOut[i].getFilePath() + StreamOut[i].getFileName());
                StreamOut[i].RemoveFile();
                StreamOut[i].RemoveDirectory();
            }
        }
        WriteToLog("Removing Output Files ........ OK");

    }

    /**
     * Close the output files if they are open
     */
    public void CloseOutputFiles()
            throws IOException, ACException {
        WriteToLog("Closing Output Files ");
        for (int i = 0; (i < 20) && (StreamOut != null); i++) {
            if (StreamOut[i] != null && StreamOut[i].isOpen()) {
                StreamOut[i].CloseFile();

                // A temporary usage file is removed from the system
                // and not recorded as a created output file.
                if (StreamOut[i].GetFileAlias() == UsageFileName) {
                    WriteToLog("Removing Temporary Usage File: " + StreamOut[i].getFilePath() +
                            StreamOut[i].getFileName());
                    StreamOut[i].RemoveFile();  // Removes from system
                    StreamOut[i].RemoveDirectory(); //Remove Directory...
                    // Nulling the slot keeps RemoveOutputFiles and later passes from touching a
                    // file that is already deleted.
                    StreamOut[i] = null;         // Removes from created-output-files
                    continue;
                }

                // If there are records, record the file
                if (StreamOut[i].getNumRecs() > 0) {
                    ACPARow newRow = new ACPARow();
                    newRow.setHOST_NAME(acpaRow.getHOST_NAME());
                    newRow.setFILE_NAME(StreamOut[i].getFileName());
                    newRow.setFILE_PATH(StreamOut[i].getFilePath());
                    //This becomes the origin of the new files
                    newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
                    newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                    if (StreamOut[i].GetFileAlias() != null)
                        newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
                    else
                        newRow.setFPFC_CUR_FILE_ALIAS(SwitchId);

                    newRow.setVOL_SER_ID(null);           // Not a media go ahead and set to null
                    newRow.setREPRO_IND(acpaRow.getREPRO_IND());
                    newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
                    newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
                    // Set the data group for the output file.
                    newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
                    newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());

                    ac.createOutputFiles(newRow);
                }
                // Remove empty output files
                else {
                    WriteToLog("Removing Empty Output File: " + StreamOut[i].getFilePath() +
                            StreamOut[i].getFileName());
                    StreamOut[i].RemoveFile();  // Removes from system
                    StreamOut[i].RemoveDirectory(); //Remove Directory...
                    StreamOut[i] = null;         // Removes from created-output-files
                }
            }
        }

        // The regular record is closed after all output streams, once per logical file.
        QISRec.close();
        WriteToLog("Closing Output Files ........ OK");
    }

    /**
     * @return    The three character SwitchID
     */
    protected String getSwitchId() {
        return SwitchId;
    }

    /**
     * Counts dropped adjustment records in Track and Trace by the record's adjustment reason (AR field).
     * @param rec the current QIS_record
     */
    protected void SetDropTntAdjustment(Record rec) {

        try {
            // A null AR field (trim throws) or a non-numeric one (NumberFormatException) is
            // swallowed by the catch, so nothing is counted.
            switch (Integer.valueOf(rec.getRecordField("AR").trim()).intValue()) {
                case 1:
                    tntRow.incrementColumn("Dropped Adj Duplicate Download");
                    break;
                case 2:
                    tntRow.incrementColumn("Dropped Adj Accidental Download");
                    break;
                case 3:
                    tntRow.incrementColumn("Dropped Adj Customer Dissatisfaction");
                    break;
                case 4:
                    tntRow.incrementColumn("Dropped Adj Application Recall");
                    break;
                case 5:
                    tntRow.incrementColumn("Dropped Adj Consumer Bad Debt");
                    break;
                case 6:
                    tntRow.incrementColumn("Dropped Adj Part Number Adjustment");
                    break;
                case 7:
                    tntRow.incrementColumn("Dropped Adj General");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }  // A missing or non-numeric AR field is ignored
    }

    /**
     * Counts error adjustment records in Track and Trace by the record's adjustment reason (AR field).
     * @param rec the current QIS_record
     * @return true if the record is an adjustment
     */
    protected boolean SetErrorTntAdjustment(Record rec) {

        boolean isAdjustment = false;

        try {
            // Any exception here leaves isAdjustment false, so the caller counts the error under
            // "Other Maf Errors".
            switch (Integer.valueOf(rec.getRecordField("AR").trim()).intValue()) {
                case 1:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Duplicate Download");
                    break;
                case 2:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Accidental Download");
                    break;
                case 3:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Customer Dissatisfaction");
                    break;
                case 4:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Application Recall");
                    break;
                case 5:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Consumer Bad Debt");
                    break;
                case 6:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj Part Number Adjustment");
                    break;
                case 7:
                    isAdjustment = true;
                    tntRow.incrementColumn("Error Adj General");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        } // A missing or non-numeric AR field is ignored


        return isAdjustment;
    }


}
