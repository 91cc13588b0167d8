/*
 * Splits a CIBER input file into market output files plus drop and error files, while checking
 * record order and recording audit-and-control data. checkSubRecType moves a state machine one
 * record at a time: file header, then batches of header, data records and trailer, then a file
 * trailer, which checkFileState requires at the end. ProcessHeader reacts only to the file header,
 * defining a logical file and opening the outputs. WriteRecToFile sends each record to every
 * stream its destination flags select. ProcessTrailer reacts only to the file trailer, ending the
 * logical file and closing the streams so each non-empty one is registered as an output file.
 */
package InFiles;

import InFiles.OutputFiles.CIBER_Drop;
import InFiles.OutputFiles.CIBER_Err;
import InFiles.OutputFiles.CIBER_Splt;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AcLogicalFilesRow;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class CIBER_Split extends CIBER implements OutputDests {

    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:21:58  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name: v26_0 $";

    /**
     * Each ordering error is built from this prefix, the RecsProcessed count at the time and one
     * of the reason texts below.
     */
    private static final String INV_RECORD_STATE = "Invalid Record State, Record Number: ";
    private static final String NO_HEADER = " Next Record in File Should be a Header Record";
    private static final String NO_FILE_HEADER = " First Record in File Should be a File Header Record";
    private static final String NON_DATA_RECORD = " Header Record Followed by Non Data Record";
    private static final String MISSING_TRAILER = " Data Record Followed by Non Trailer Record";
    private static final String NON_HEADER = " Trailer Record Followed by Non Header Record or File Trailer Record";
    private static final String UNKNOWN_STATE = " An unknown Record State has occurred" ;
    
    protected static final String SwitchId = "CBRSPLT";
    protected static final String Type = "CIBER";
    /**
     * Parser states, named after the last record type accepted; state holds one of them for this
     * instance and is never reset by the code here.
     */
    protected static final int NoRecord = 0;
    protected static final int FileHeader = 1;
    protected static final int Header = 2;
    protected static final int Trailer = 3;
    protected static final int Regular = 4;
    protected static final int FileTrailer = 5;
    protected int state = NoRecord;

    public CIBER_Split(ACPARow acRow) throws ACException, SQLException, IOException {
        super(acRow);
    }

    public CIBER_Split(String FileName, String FileType) throws SQLException {
        super(FileName, FileType);
    }


    /****************************************************************************
    checkSubRecType()
     ****************************************************************************/
    public void checkSubRecType(Record CurRec) throws RecordException {
        // Each case accepts the record types allowed after the current state and throws otherwise.
        // For example, the sequence file header, header, data, data, trailer, header, trailer,
        // file trailer passes through FileHeader, Header, Regular, Regular, Trailer, Header,
        // Trailer and FileTrailer. A trailer straight after a header is accepted, so a batch may
        // be empty.
        switch (state) {
        case NoRecord :
            if (CurRec.isFileHeader()) {
				state = FileHeader;
				break;
			}
            // Reached only when the first record is not a file header; the break above skips it
            // for a valid record.
            throw new RecordException(INV_RECORD_STATE + RecsProcessed + ": " + NO_FILE_HEADER);
        case FileHeader:
        	if (CurRec.isHeader()) {
        		state = Header;
        		break;
        	}
        	throw new RecordException(INV_RECORD_STATE + RecsProcessed + ": "+ NO_HEADER);
        case Header:
        	if (CurRec.isTrailer()) {
                state = Trailer;
                break;
            }
            // Any record that is not one of the four control types counts as data.
            if (CurRec.isHeader() || CurRec.isFileHeader() || CurRec.isFileTrailer()) {
                throw new RecordException(INV_RECORD_STATE + RecsProcessed + ": " + NON_DATA_RECORD);
            }
            state = Regular;
            break;
        case Trailer:
            if (CurRec.isHeader()) {
                state = Header;
                break;
            }
            if (CurRec.isFileTrailer()) {
            	state = FileTrailer;
            	break;
            }
            throw new RecordException(INV_RECORD_STATE + RecsProcessed + ": " + NON_HEADER);
        case Regular:
            if (CurRec.isTrailer()) {
                state = Trailer;
                break;
            }
            if (CurRec.isHeader() || CurRec.isFileHeader() || CurRec.isFileTrailer()) {
                throw new RecordException( INV_RECORD_STATE + RecsProcessed + ": " + MISSING_TRAILER);
            }
            state = Regular;
            break;
        // FileTrailer has no case, so any record after the file trailer ends up here with the
        // unknown-state message.
        default:
            throw new RecordException(UNKNOWN_STATE);
        }
    }

    public void checkFileState() throws RecordException {
    	// An empty file leaves state at NoRecord, and a file cut off mid-batch leaves Header,
    	// Regular or Trailer; all of these throw here.
    	if (state !=  FileTrailer) {  throw new RecordException("CIBER_Split File did not end with a File Trailer Record");}
    }


    /****************************************************************************
     *  ProcessHeader()
     ****************************************************************************/
    protected void ProcessHeader(Record rec) throws ACException, IOException {
        // Batch headers pass through untouched; only the file header creates a logical file row.
        if (rec.isFileHeader()) {
              AcLogRow = new AcLogicalFilesRow();
              AcLogRow.setFSRC_SRC_TYPE(AcpRow.getFSRC_SRC_TYPE());
              AcLogRow.setFSRC_TYPE_ID(getTypeId());
              AcLogRow.setSYSTEM_RCV_DATE(USCCDate.getSysDateTime());
              AcLogRow.setFPHY_ORIG_FILE_ID(AcpRow.getIDENTIFIER());
              // The new identifier comes from the audit connection, and CloseOutputFiles later
              // uses it as the origin of every output row.
              AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
              AcLogRow.setRCRDNG_START_DATE(rec.getField("hdr_start_date").toString());
              AcLogRow.setRCRDNG_END_DATE(rec.getField("hdr_end_date").toString());
              // Block numbers must be numeric text, or Integer.parseInt throws
              // NumberFormatException. The end block set here is overwritten from the file
              // trailer.
              AcLogRow.setSTRT_BLOCK(Integer.parseInt(rec.getField("hdr_start_block").toString()));
              AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("hdr_end_block").toString()));
              AcLogRow.setFSRC_SENSOR_ID(rec.getField("hdr_switch_id").toString());
              ac.defineLogicalFile(AcpRow, AcLogRow);
              // The header counter only moves when statistics are on and the row belongs to the
              // CBRSPLT group.
              if (processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals("CBRSPLT")) {
                  tntRow.incrementColumn("Num of Header Records");
              }
              WriteToLog("Open Output files");
              // Outputs are opened only after the logical file exists, so their rows can point at
              // its identifier.
              OpenOutputFiles();
              WriteToLog("Open Output files ........ OK");
        }
    }
    

    /****************************************************************************
     * ProcessTrailer()
     ****************************************************************************/
    protected void ProcessTrailer(Record rec) throws IOException, ACException {
        if (rec.isFileTrailer()) {
            // The trailer's own record count and end block replace the values taken from the file
            // header.
            AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(rec.getField("tlr_num_record").toString()));
            AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("tlr_end_block").toString()));
            if (processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals("CBRSPLT")) {
                tntRow.incrementColumn("Num of Trailer Records");
            }
            // Passes RecsProcessed alongside the trailer's claimed count, and must run before
            // CloseOutputFiles so the logical file is finished before its outputs are registered.
            ac.endLogicalFile(AcLogRow, rec.getField("tlr_switch_id").toString(), Integer.parseInt(rec.getField("tlr_start_block").toString()), Integer.parseInt(rec.getField("tlr_end_block").toString()), RecsProcessed, Integer.parseInt(rec.getField("tlr_num_record").toString()));
            CloseOutputFiles();
        }
    }


    /****************************************************************************
     *   ProcessEndPhysical()
     ****************************************************************************/
    protected void ProcessEndPhysical(Record rec) throws ACException {
        // Reads tlr_num_record from the given record, so that record must carry the trailer
        // fields.
        ac.endPhysicalFile(acpaRow.getIDENTIFIER(), RecsProcessed, Integer.parseInt(rec.getField("tlr_num_record").toString()), LFProcessed - 1, LFProcessed - 1, USCCDate.getSysDateTime());
    }


    /****************************************************************************
     *  OpenOutputFiles()
     ****************************************************************************/
    public void OpenOutputFiles() throws IOException {
        int Dest = 0;
        // Builds root/data/CBRSPLT/<input name without extension>/; for an input named abc.dat the
        // files land in .../data/CBRSPLT/abc/.
        String path = SysInfo.getTLG_UP_ROOT() + SysInfo.getPathSeparator() + "data";
        path += SysInfo.getPathSeparator() ;
        path += "CBRSPLT";
        path += SysInfo.getPathSeparator() ;
        path += Utils.RemoveExtensionfromFileName(InFile.getName());
        path += SysInfo.getPathSeparator() ;
        OutputDirectory = path;
        // Slots are indexed by destination code, so every code used in WriteRecToFile and
        // CloseOutputFiles must be below 20.
        StreamOut = new Output_File[20];
        // Entry 0 of SplitMarkets is skipped. The file suffix comes from the loop index while the
        // slot comes from the table value, so i = 1 gives abc.M01 stored at
        // StreamOut[SplitMarkets[1]].
        for (int i = 1; i < OutputDests.SplitMarkets.length; i++) {
            Dest = OutputDests.SplitMarkets[i];
            String FileName = Utils.RemoveExtensionfromFileName(InFile.getName()) + ".M0" + i;
            File filepath = new File(OutputDirectory);
            // A failed mkdirs is only logged; the FileOutputStream below then fails with an
            // IOException.
            filepath.mkdirs();
            if (!filepath.exists()) {
                WriteToLog("File Path Does not EXIST");
            }
            // FileOutputStream creates the file or truncates an existing one with the same name.
            StreamOut[Dest] = new CIBER_Splt(new FileOutputStream(new File(OutputDirectory + FileName)), OutputDirectory, FileName);
        }
        // slot 6 holds the drop file, slot 7 the error file
        StreamOut[6] = new CIBER_Drop(new FileOutputStream(new File(OutputDirectory + Type + "_" + "DROP")), OutputDirectory, Type + "_DROP");
        // Drop and error files take fixed names, CIBER_DROP and CIBER_ERROR, in the same
        // directory.
        StreamOut[7] = new CIBER_Err(new FileOutputStream(new File(OutputDirectory + Type + "_" + "ERROR")), OutputDirectory, Type + "_ERROR");
        WriteToLog("Finishing opening output files");
    }
    
    
    /****************************************************************************
    WriteRecToFile() - Writes specified record to output file
    ****************************************************************************/
    public void WriteRecToFile(Record OutRec) throws IOException {
        int RecCnt = 0;
        int Dest = 0;
        // Fills the inherited dest flag array, indexed by destination code; a record may have
        // several flags set and is written once per set flag.
        dest = OutRec.getDestination();
        for (int i = 0; i < OutputDests.SplitDests.length; i++) {
            Dest = OutputDests.SplitDests[i];
            if (dest[Dest]) {
                if (processTntRow) {
                    // Destination 17 is counted as market M06.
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
                        StreamOut[Dest].WriteToFile(OutRec.getRecordBuf());
                    break;
                case 6:
                    // Dropped batch header and trailer records are written but not counted; the
                    // state at this point reflects the record just checked.
                    if (processTntRow && state != Header && state != Trailer) {
                        tntRow.incrementColumn("Num of Dropped Records");
                    }
                    StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(), OutRec.getDropRecordLength());
                    break;
                case 7:
                    // An error record is written as its error text followed by the raw input
                    // bytes, in two separate writes.
                    StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(), OutRec.getErrorRecordLength());
                    StreamOut[Dest].WriteToFile(OutRec.getInputBuffer(), OutRec.getRecordLength());
				break;
                default:
                }
                if (processTntRow) {
                    // Incremented once per destination written, so a record sent to two files adds
                    // two to this total.
                    tntRow.incrementColumn("Total Number of Records Processed");
                }
            }
        }
    }

     
    /****************************************************************************
    CloseOutputFiles()
     ****************************************************************************/
    public void CloseOutputFiles() throws IOException, ACException {
        int Index = 0;
        WriteToLog("Closing Output files");
        // Visits all 20 slots, so market, drop and error streams are handled alike; empty slots
        // and streams that are no longer open are skipped.
        for (int i = 0; i < 20; i++) {
            if (StreamOut[i] != null) {
                if (StreamOut[i].isOpen()) {
                    // Create Output file rows here
                    // only create if num records > 0
                    if (StreamOut[i].getNumRecs() > 0) {
                        // Only drop and error streams fall to the default case, so their rows get
                        // no data group.
                        ACPARow newRow = new ACPARow();
                        switch (i) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                                newRow.setDATA_GROUP("M0" + i);
                                break;
                        case 17:
                                newRow.setDATA_GROUP("M06");
                                break;
                        default:
                        }
                        // The file is closed before its name, path and record count are copied
                        // into the audit row.
                        StreamOut[i].CloseFile();
                        newRow.setHOST_NAME(this.acpaRow.getHOST_NAME());
                        newRow.setFILE_NAME(StreamOut[i].getFileName());
                        newRow.setFILE_PATH(StreamOut[i].getFilePath());
                        // Falls back to the physical file identifier when no file header created a
                        // logical file row.
                        if (AcLogRow != null) {
                            newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
                        } else {
                            newRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
                        }
                        newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                        newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
                        newRow.setVOL_SER_ID(acpaRow.getVOL_SER_ID());
                        newRow.setREPRO_IND(acpaRow.getREPRO_IND());
                        newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
                        newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
                        newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
                        ac.createOutputFiles(newRow);
                    } else {
                        // Empty outputs are deleted along with their directory, and nulling the
                        // slot keeps them out of CheckInputOutputBalances.
                        WriteToLog("Removing Empty Output File: " + StreamOut[i].getFilePath() + StreamOut[i].getFileName());
                        StreamOut[i].RemoveFile();
                        StreamOut[i].RemoveDirectory();
                        StreamOut[i] = null;
                    }
                }
            }
        }
        WriteToLog("Closing Output files .... OK");
    }
  
    
    /****************************************************************************
    CheckInputOutputBalances() - Checks Output Balances
    ****************************************************************************/
    protected void CheckInputOutputBalances(ACPARow acpaRow) throws ACException {
        int recCnt = 0;
        WriteToLog("Check Input/Output Balances");
        // Adds the record counts of every remaining stream, drop and error included. For example,
        // M01 with 60, M02 with 30 and the drop file with 10 give 100, which must equal
        // WR_REC_QUANTITY or an ACException is thrown.
        for (int i = 0; i < 20; i++) {
            if (StreamOut[i] != null) {
                recCnt += StreamOut[i].getNumRecs();
                switch (i) {
                default:
                    break;
                }
            }
        }
        if (acpaRow.getWR_REC_QUANTITY() != recCnt) {
            throw new ACException(1, "Ciber_Split", "checkInputOutputBalances()", "Quantity reported to be written to output files ( " + recCnt + " not equal to number of input records " + acpaRow.getWR_REC_QUANTITY(), null);
        }
        WriteToLog("Check Input/Output Balances ...... OK");
    }


    protected String getSwitchId() {
        return SwitchId;
    }
}
