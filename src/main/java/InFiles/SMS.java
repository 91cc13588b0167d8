/*
 * Reads an SMS input file one line record at a time and sorts each record by its first byte into a
 * shared header, data or trailer object, which init picks from the file name as either the SMS-200
 * or the PMG-100 layout. checkSubRecType runs a small state machine over the record order, and
 * checkFileState confirms at the end that a file trailer arrived. Each header opens a fresh set of
 * usage, drop and error output files under the switch id, and the matching trailer closes them.
 * Both also post audit-and-control rows. WriteRecToFile routes each data record by its destination
 * flags and keeps the tracking-row counters. CheckInputOutputBalances then compares the output
 * counts, less the generated copies, with the input quantity.
 */
package InFiles;

import InFiles.InputFiles.ReadLineRecordInputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.SMS_Drop;
import InFiles.OutputFiles.SMS_Err;
import InFiles.OutputFiles.UsageFile;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;
import InFiles.RecordTypes.SMS_Header;
import InFiles.RecordTypes.SMS_Record;
import InFiles.RecordTypes.SMS_Trailer;
import InFiles.RecordTypes.UsageRecord;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MafProfileRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.SMSBusinessRules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SMS extends In_File_db implements OutputDests
{

    public static final String LASTMODIFIEDDATE = "$Date:   09 Sep 2005 15:07:24  $" ;
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.7.2  $" ;
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $" ; 
    
    /**
     * Prefix of every ordering error raised by checkSubRecType, followed by RecsProcessed and one
     * of the reasons below.
     */
    private static final String INV_RECORD_STATE = "Invalid Record State, Record Number: ";
    private static final String NO_HEADER = "Invalid Record State: " +
    "First Record in File Should be a Header Record";
    private static final String NO_FILE_HEADER = " First Record in File Should be a File Header Record";
    
    private static final String NON_DATA_RECORD = "Invalid Record State: " +
    "Header Record Followed by Non Data Record";
    
    private static final String MISSING_TRAILER = "Invalid Record State: " +
    "Data Record Followed by Non Trailer Record";
    
    private static final String NON_HEADER = "Invalid Record State: " +
    "Trailer Record Followed by Non Header Record";
    
    private static final String UNKNOWN_STATE = "Invalid Record State: An unknown Record State has occurred";
    
    protected static final String Extension = ".DAT";
    protected static final String TypeId = "SMS";
    protected static final String UsageFileName = "USAGE";
    protected static final String SMSDropFileName = "SMS_DROP";
    protected static final String SMSErrorFileName = "SMS_ERROR";
    protected static final String OutputStartDirectory = "data";
    
    public String SwitchId = null;
    
    /**
     * States of the ordering machine in checkSubRecType; only NoRecord, FileHeader, Regular and
     * FileTrailer are ever assigned to state here.
     */
    protected static final int NoRecord = 0;
    protected static final int FileHeader = 1;
    protected static final int Header = 2;
    protected static final int Trailer = 3;
    protected static final int Regular = 4;
    protected static final int FileTrailer = 5;
    
    /**
     * Compared against the byte at TypeOffSet in getSubRecType to choose the record object.
     */
    protected static final byte HeaderType = 72;      //'H'
    protected static final byte RegularType = 68;     //'D'
    protected static final byte TrailerType = 84;     //'T'
    
    /**
     * Starts at NoRecord and only moves forward, so one instance checks the order of a single
     * input file.
     */
    protected int state = NoRecord;
    /**
     * Extra usage records written for PMG messages with more than one destination;
     * CheckInputOutputBalances subtracts this total before comparing with the input count.
     */
    private int GeneratedRecs = 0;
    
    /**
     * The record type byte is the first byte of every record.
     */
    protected int TypeOffSet = 0;
    protected String OutputDirectory;
    
    protected MafProfileRow row = null;
    
    /**
     * One reusable object per record kind; getSubRecType loads each new buffer into the same
     * object, so a Record it returned is overwritten by the next call.
     */
    protected Record SmsRec;
    protected Record SmsHdr;
    protected Record SmsTlr;
    
    protected String TypeRecord = null;
    
    
    public SMS(ACPARow acRow) throws Exception
    {
        super(acRow);
        init();
    } //end of constructor 1
    
    public SMS(String FileName, String FileType) throws Exception
    {
        super(FileName, FileType);
        init();
    } //end of constructor 2
    
    /**
     * The record layout comes from the input file name, taken from the audit row when there is one
     * and otherwise from the InputFile path. A type other than SMS-200 or PMG-100 leaves the three
     * record fields unset.
     */
    protected void init() throws Exception {
        if (acpaRow != null) {
            TypeRecord = SMSBusinessRules.getRecordTypefromInputFile(acpaRow.getFILE_NAME());
        } else {
            TypeRecord = SMSBusinessRules.getRecordTypefromInputFile(new File(InputFile).getName());
        }

        // SMS-ERROR files carry no layout of their own, so the switch in the file's directory
        // decides: MOTS gives SMS-200 and any other switch gives PMG-100.
        if (TypeRecord.equalsIgnoreCase("SMS-ERROR")) {
            // Without an audit row, the parent directory plus a path separator is passed, so the
            // switch is read from a directory path just as it is from FILE_PATH.
            String switchId = (acpaRow != null) ? Utils.GetSwitchfromFilePath(acpaRow.getFILE_PATH())
                    : Utils.GetSwitchfromFilePath(new File(InputFile).getAbsoluteFile().getParent() + SysInfo.getPathSeparator());
            TypeRecord = "PMG-100";
            if (switchId.equalsIgnoreCase("MOTS")) {
                TypeRecord = "SMS-200";
            }
        }
        
        if (TypeRecord.equalsIgnoreCase("SMS-200")) {
            SmsRec =                   new SMS_Record(200);
            SmsHdr =                   new SMS_Header(200);
            SmsTlr =                   new SMS_Trailer(200);
        } else if (TypeRecord.equalsIgnoreCase("PMG-100")) {
            SmsRec =                   new SMS_Record(100, "PMG", "PMG");
            SmsHdr =                   new SMS_Header(100, "PMG");
            SmsTlr =                   new SMS_Trailer(100, "PMG");
        }

    } //end of method init
    
    public String getTypeId()
    {
        return TypeId;
    } //end of public method getTypeId
    
    public byte[] ReadRecord()
    throws IOException
    {
        return StreamIn.readRecord();
    } //end of public method ReadRecord
    
    /**
     * Rec must hold at least one byte. For example, a buffer whose first byte is 'D' is copied
     * into SmsRec, and that same object is returned.
     */
    public Record getSubRecType(byte[] Rec)
    throws RecordException
    {
        Record rec = null;
        boolean rc = false;
        
        if (Rec[TypeOffSet] == HeaderType)
        {
            rec = SmsHdr;
        } else if (Rec[TypeOffSet] == RegularType) {
            rec = SmsRec;
        } else if (Rec[TypeOffSet] == TrailerType) {
            rec = SmsTlr;
        } else {
            // An unrecognised type byte stops processing, and the message shows the byte as a
            // character.
            throw new RecordException            // check for valid record type
            (
                "Invalid Record Type: " +
                (char)Rec[TypeOffSet]
            );
        }
        
        rec.setRecordBuffer(Rec);            // copy data
        
        return rec;
    } //end of method getSubRecType
    
    /**
     * Enforces the order file header, then a record that is neither header nor trailer, then any
     * records until a file trailer. Once the file trailer is seen, any further record is rejected,
     * and a second file header before the trailer is rejected as well.
     */
    public void checkSubRecType(Record CurRec)
    throws RecordException
    {
        switch (state)
        {
            case NoRecord:                  //first record - should be a File Header
                if (CurRec.isFileHeader()) {
                    state = FileHeader;
                } else {
                    throw new RecordException
                    (
                        INV_RECORD_STATE + RecsProcessed +
                        ": " + NO_FILE_HEADER
                    );
                }
                break;
            case FileHeader:
                if (CurRec.isHeader() || CurRec.isTrailer()) {
                    throw new RecordException
                    (
                        INV_RECORD_STATE + RecsProcessed +
                        ": " + NON_DATA_RECORD
                    );
                } else {
                    state = Regular;
                }
                break;
            case Regular:
                // Inside the body, headers and trailers of logical files are allowed; only the
                // file-level trailer or header changes the outcome.
                if (CurRec.isFileTrailer()) {
                    state = FileTrailer;
                } else if (CurRec.isFileHeader()) {
                    throw new RecordException
                    (
                        INV_RECORD_STATE + RecsProcessed +
                        ": " + MISSING_TRAILER
                    );
                }
                break;
            case FileTrailer:
                throw new RecordException
                (
                    INV_RECORD_STATE + RecsProcessed +
                    ": " + UNKNOWN_STATE
                );
            default:
                throw new RecordException
                (
                    INV_RECORD_STATE + RecsProcessed +
                    ": " + UNKNOWN_STATE
                );
        } //end of switch
    } //end of public method checkSubRecType
    
    /**
     * Called after the last record. A file with no records leaves state at NoRecord, so it fails
     * here just like a file that stops before its trailer.
     */
    public void checkFileState()
    throws RecordException
    {
        if (state != FileTrailer) {
            throw new RecordException("SMS File did not end with a File Trailer Record");
        } //end of if
    } //end of public method checkFileState
    
    /**
     * A missing or unreadable file is only logged at this point; the FileInputStream constructor
     * then throws FileNotFoundException, so the open still fails.
     */
    public void OpenInputFile(String FileName, String FileType)
    throws Exception
    {
        WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");
        
        
        InFile = new File(FileName);
        if (!InFile.exists() || !InFile.canRead()) {
            WriteToLog("Open Input File ........ FAILED");
        } //end of if
        
        StreamIn = new ReadLineRecordInputStream(new FileInputStream(InFile));
        
        // Resets the header and trailer objects that init chose; init must have set a record type
        // for these calls to work.
        SmsHdr.close();
        SmsTlr.close();
        
    } //end of public method OpenInputFile
    
    /**
     * super.ProcessHeader creates the logical-file log row that the setters below fill in before
     * defineLogicalFile records it.
     */
    protected void ProcessHeader(Record rec)
    throws ACException, IOException
    {
        super.ProcessHeader(rec);                //create AC log entry
        
        AcLogRow.setFSRC_SENSOR_ID(rec.getField("hdr_switch_id").toString().trim());
        AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
        
        // PMG headers keep their recording dates in hdr_start_date and hdr_end_date, while SMS-200
        // headers use the AMA date fields.
        if (TypeRecord.equalsIgnoreCase("PMG-100")) {
            AcLogRow.setRCRDNG_START_DATE(rec.getField("hdr_start_date").toString());
            AcLogRow.setRCRDNG_END_DATE(rec.getField("hdr_end_date").toString());
        } else {
            AcLogRow.setRCRDNG_START_DATE(rec.getField("hdr_ama_start_date").toString());
            AcLogRow.setRCRDNG_END_DATE(rec.getField("hdr_ama_end_date").toString());
        }
        
        // Block numbers must be numeric text, or Integer.parseInt throws NumberFormatException.
        AcLogRow.setSTRT_BLOCK(Integer.parseInt(rec.getField("hdr_start_block").toString()));
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("hdr_end_block").toString()));
        
        ac.defineLogicalFile(AcpRow, AcLogRow);
        // The header counter is only kept while the group is exactly SMSSPLT, before the switch
        // suffix is appended further down.
        if (processTntRow){
        	if(tntRow.getColumn("GROUP_ID").toString().trim().equals("SMSSPLT"))
        		tntRow.incrementColumn("Num of Header Records");                 
        }
        
        WriteToLog("rec type:  "+rec.getClass().getName());
        WriteToLog("GROUP_ID:  "+tntRow.getColumn("GROUP_ID").toString().trim());
        SwitchId = rec.getField("hdr_switch_id").toString().trim();
        // Both branches of init create an SMS_Record, so this cast holds. The data record is
        // handed the header's switch id as its default.
        SMS_Record rec2 = (SMS_Record)SmsRec;
        rec2.DefaultMessageSwitchId = SwitchId;
        WriteToLog("SwitchId:  "+SwitchId);
        // The group becomes, for example, SMSSPLT-X1 for switch X1, which is the form
        // ProcessTrailer compares against.
        tntRow.setColumn("GROUP_ID", tntRow.getColumn("GROUP_ID").toString().trim() +"-"+ SwitchId);
        WriteToLog("Open Output files");
        // Output files are opened per logical file, and only after SwitchId is set, because
        // OpenOutputFiles builds the output directory from it.
        OpenOutputFiles();
        WriteToLog("Open Output files ........ OK");
    }
    
    public void WriteToLog(String msg) {
        LogOut.println(msg);
    }
    
    /**
     * Registers the physical file under the audit row's identifier with the SMS type id and the
     * current time. It then keeps the stored row in AcpRow, which ProcessHeader passes to
     * defineLogicalFile.
     */
    protected void ProcessBeginPhysical()
    throws ACException
    {
        ac.definePhysicalFile                    //create AC log entry
        (
                acpaRow.getIDENTIFIER(),
                getTypeId(),
                USCCDate.getSysDateTime(),
                acpaRow.getVOL_SER_ID(),
                "T"
                );
        AcpRow = ac.GetAcPhysicalFilesRow        //save row
        (
                acpaRow.getIDENTIFIER()
                );
        
    } //end of method ProcessBeginPhysical
    
    /**
     * The trailer's record count and end block replace the values taken from the header on the
     * same log row.
     */
    protected void ProcessTrailer(Record rec)
    throws IOException, ACException
    {
        AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(rec.getField("tlr_num_record").toString().trim()));
        AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("tlr_end_block").toString().trim()));
        
        if (processTntRow) {
        	// Matches the suffixed group set in ProcessHeader, so trailers are counted only for
        	// the switch whose header renamed the group.
        	if ( tntRow.getColumn("GROUP_ID").toString().trim().equals("SMSSPLT-"+SwitchId)) {
        		tntRow.incrementColumn("Num of Trailer Records");                   
        	}
        }
        // Passes both RecsProcessed and the trailer's own record count, so the audit layer holds
        // both figures for the logical file.
        ac.endLogicalFile                        //create AC log entry
        (
                AcLogRow,
                rec.getField("tlr_switch_id").toString().trim(),
                Integer.parseInt(rec.getField("tlr_start_block").toString().trim()),
                Integer.parseInt(rec.getField("tlr_end_block").toString().trim()),
                RecsProcessed,
                Integer.parseInt(rec.getField("tlr_num_record").toString().trim())
                );
        // Pairs with OpenOutputFiles in ProcessHeader; each logical file's outputs are closed and
        // registered here.
        CloseOutputFiles();
        
    } //end of method ProcessTrailer
    
    protected void ProcessEndPhysical(Record rec)
    throws ACException
    {
        // Closes the physical-file entry with the records read, the final trailer's count and the
        // number of logical files processed.
        ac.endPhysicalFile                       //update AC log entry
        (
                acpaRow.getIDENTIFIER(),
                RecsProcessed,
                Integer.parseInt(rec.getField("tlr_num_record").toString().trim()),
                LFProcessed,
                1,
                USCCDate.getSysDateTime()
        );
        
    } //end of method ProcessEndPhysical
    
    /**
     * Walks the destinations in SMSDests order and writes the record to every one whose flag is
     * set, so one record can reach several files. The total counter rises once per destination
     * written, not once per record.
     */
    public void WriteRecToFile(Record OutRec)
    throws IOException
    {
        boolean[] dest = OutRec.getDestination();               //Get the out destinations
        boolean AnyOutputDests = false;
        int Dest = 0;
        
        for (int i = 0; i < OutputDests.SMSDests.length; i++) {
            Dest = OutputDests.SMSDests[i];
            if (dest[Dest] == true) {           //Write records if dest is true
                switch (Dest) { // find which dest
                    case 6:                     //dropped records
                        if (processTntRow){
                        	// Each drop reason code selects its tracking column, and codes 220 and
                        	// 221 share Invalid Data. Any unlisted code is counted as Invalid
                        	// Address. Every drop, whatever its reason, also adds to Dropped
                        	// Records.
                        	switch (OutRec.getDropRecordReason()) {
                        		case 102:   tntRow.incrementColumn("Market Policy");
                        					  break;
                        		case 201:   tntRow.incrementColumn("Header Records");
        				   					  break;
                        		case 202:   tntRow.incrementColumn("Trailer Records");
 						   					 break;	
                        		case 220:
                        		case 221:   tntRow.incrementColumn("Invalid Data");
			  			 	 									break;		
                        		case 231:   tntRow.incrementColumn("TalkTracker Incoming Message");
				  			 	 									break;								
                        		case 232:   tntRow.incrementColumn("TalkTracker Outgoing Message");
			  			 	 									break;				
                        		case 276:   tntRow.incrementColumn("Network Service Denied");
												break;	
                        		case 300:   tntRow.incrementColumn("Expired and Cancelled Messages");
  			  			 	 									break;	
                        		case 302:   tntRow.incrementColumn("Subscriber Deactivated");
											break;	                    		                    		                        		
                        		case 400:   tntRow.incrementColumn("Amber Alert Messages");
														break;	                    		
                        		default : tntRow.incrementColumn("Invalid Address");
                        		}	
                        		tntRow.incrementColumn("Dropped Records");  	
                        	}

                        AnyOutputDests = true;
                        // Drop records are written from the record's drop buffer and length rather
                        // than its usage layout.
                        StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(),
                        OutRec.getDropRecordLength());
                        break;
                    case 7:                     //error records
                        if (processTntRow) tntRow.incrementColumn("MAF Errors");
                        AnyOutputDests = true;
                        // The error stream receives two writes per error record: the raw error
                        // buffer, then a delimited copy of the fields.
                        StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(),
                        OutRec.getErrorRecordLength());
                        
                        char delim = ',';
                        SMS_Record r = (SMS_Record)OutRec;
                        // PMG records are pipe-delimited in the error file; SMS-200 records keep
                        // the comma.
                        if (r.getRecType().equalsIgnoreCase("PMG"))
                            delim = '|';
                        StreamOut[Dest].WriteToFile(OutRec.getDelimitedRecordBuf(delim));
                        
                        break;
                    // Usage destinations, which OpenOutputFiles fills through UsageDests.
                    case 8:                     //usage records
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        if (processTntRow) tntRow.incrementColumn("Valid Records Processed");
                        AnyOutputDests = true;
                        
                        if (TypeRecord.equalsIgnoreCase("PMG-100")) {
                            List li = ((SMS_Record)OutRec).getMultiDestinations();
                            // A message with no valid destination is one usage record, as one
                            // that has no list.
                            if (li == null || li.isEmpty()) {
                                StreamOut[Dest].WriteToFile(OutRec.getUsageRecordBuffer());
                            } else {
                                // Each destination gets its own usage record, with both call_to_tn
                                // and bill_presentation_no set to that destination and the seizure
                                // date passed through USCCDate.getAdjustedDateTime before the
                                // write.
                                for (int a = 0; a < li.size(); a++) {
                                    UsageRecord tmp = ((SMS_Record)OutRec).getUsageRecord();
                                    tmp.getField("channel_seizure_date").setFieldData(USCCDate.getAdjustedDateTime(tmp.getField("channel_seizure_date").toString(), 13, 1).toString());
                                    
                                    tmp.getField("call_to_tn").setFieldData((String)li.get(a));
                                    tmp.getField("bill_presentation_no").setFieldData((String)li.get(a));
                                    
                                    StreamOut[Dest].WriteToFile(tmp.getRecordBuf());
                                    if (a > 0) tntRow.incrementColumn("Generated Records");
                                }
                                // Each copy beyond the first counts as generated so the balance
                                // check can subtract it. Three destinations give three writes and
                                // add 2.
                                GeneratedRecs += (li.size() - 1);
                            }
                        } else {
                            StreamOut[Dest].WriteToFile(OutRec.getUsageRecordBuffer());
                        }
                        break;
                    default:
                        break;
                } // end switch
                
                if (processTntRow) tntRow.incrementColumn("Total Number of Records Processed");
            } // end if dest true
            
        }
        
    } // end writeToFile method
    
    /**
     * Replaces StreamOut with a new array of 20 slots on every call, and ProcessHeader calls it
     * for each logical file.
     */
    public void OpenOutputFiles() throws IOException
    {
        String Directory;
        String DataGroup;
        String FileName;
        int NumUsageFiles = 0;
        File filepath;
        int Dest = 0;
        
        WriteToLog("Opening Output files method in SMS");
        StreamOut = new Output_File[20];
        
        // The number of usage files comes from the MAF profile entry NO_OF_GUIDERSGIM and falls
        // back to 8 when that row is absent.
        row = REFTABLE.MafProfile.GetRow("NO_OF_GUIDERSGIM");
        if (row != null) {
            NumUsageFiles = Integer.parseInt(row.getFieldValue());
        } else {
            NumUsageFiles = 8;
        }
        
        /* SMS input files and UPS2LSTR output go to a directory built from the switch id
           and the input file name; all others are written to the input file path */
        if ((acpaRow.getFPFC_CUR_FILE_ALIAS().equalsIgnoreCase("SMS")) || (acpaRow.getFPFC_CUR_PGM_NAME().equalsIgnoreCase("UPS2LSTR"))) {
            
            /* no header has set the switch id yet - take it from the file name */
            
            if (SwitchId == null) {
                SwitchId = Utils.GetSwitchfromFileName(acpaRow.getFILE_NAME());
            }
            
            // For example, the path comes out as root/data/switch/input-name-without-extension/,
            // where root is SysInfo.getTLG_UP_ROOT() and every part ends with the path separator.
            StringBuffer outPath = new StringBuffer(SysInfo.getTLG_UP_ROOT());
            outPath.append(SysInfo.getPathSeparator());
            outPath.append(OutputStartDirectory);
            outPath.append(SysInfo.getPathSeparator());
            outPath.append(SwitchId);
            outPath.append(SysInfo.getPathSeparator());
            outPath.append(Utils.RemoveExtensionfromFileName(InFile.getName()));
            outPath.append(SysInfo.getPathSeparator());
            
            OutputDirectory = outPath.toString();
        } else {
            // FILE_PATH is used as it is, since file names below are appended to it directly.
            OutputDirectory = acpaRow.getFILE_PATH();
        }
        WriteToLog("Output Directory ---> " + OutputDirectory);
        
        // Usage files are numbered from 1. With 8 files this creates directories G1 to G8, each
        // holding USAGE_market-Gn, and tags each file with data group market-Gn.
        for (int i = 1; i < NumUsageFiles + 1; i++) {
            Directory = OutputDirectory + "G" + i + SysInfo.getPathSeparator();
            DataGroup = SysInfo.getTLG_MARKET()+ "-G" + i;
            FileName = UsageFileName + "_" + DataGroup;
            
            WriteToLog("Output File: " + Directory + FileName);
            filepath = new File(Directory);
            // mkdirs also returns false when the directory already exists, so existence is checked
            // afterwards rather than relying on its result.
            filepath.mkdirs();
            
            if (!filepath.exists()) {
                throw new IOException("Cannot Create Output Directory:\n                      " + Directory);
            } //end of if (!filepath.exists())
            
            StreamOut[UsageDests[i]] = new UsageFile                        //create output file object
            (
                new FileOutputStream                    //stream object
                (
                    new File(Directory + FileName)
                ),
                Directory,
                FileName
            );
            StreamOut[UsageDests[i]].setDataGroup(DataGroup);
            
        } //end of for all usage files
        
        // Slots 6 and 7 are the drop and error streams that cases 6 and 7 in WriteRecToFile write
        // to; both sit directly in OutputDirectory.
        StreamOut[6] = new SMS_Drop               //create drop file object
        (
            new FileOutputStream                    //stream object
            (
                new File(OutputDirectory + SMSDropFileName)
            ),
            OutputDirectory,
            SMSDropFileName
        );
        
        StreamOut[7] = new SMS_Err                  //create error file object
        (
            new FileOutputStream                    //stream object
            (
                new File(OutputDirectory + SMSErrorFileName)
            ),
            OutputDirectory,
            SMSErrorFileName
        );
        
    } //end of method OpenOutputFiles
    
    /**
     * Adds getNumRecs over every open slot and subtracts GeneratedRecs. For example, 100 input
     * records with one PMG message fanned out to 3 destinations give 102 writes; 102 minus 2
     * matches 100.
     */
    protected void CheckInputOutputBalances(ACPARow acpaRow)
    throws ACException
    {
        int recCnt = 0;
        
        WriteToLog("Check Input/Output Balances");
        // Slots emptied by CloseOutputFiles are null and are skipped here.
        for (int i = 0; i < 20; i++) {
            if (StreamOut[i] != null) {
                recCnt += StreamOut[i].getNumRecs();
            }
        }
        
        if (acpaRow.getWR_REC_QUANTITY() != (recCnt - GeneratedRecs))
        throw new ACException(1, TypeId, "checkInputOutputBalances()",
        "Quantity reported to be written to output files ( " + recCnt +
        " not equal to number of input records " + acpaRow.getWR_REC_QUANTITY(),
        null);
        WriteToLog("Check Input/Output Balances ...... OK");
    } //end of method CheckInputOutputBalances
    
    public void CloseInputFile()
    {
        if (StreamIn != null) {
            StreamIn.close();
        } //end of if
    } //end of method closeInputFile
    
    /**
     * Closes each stream, then deletes its file and directory. The StreamOut check covers the case
     * where no header ever opened outputs.
     */
    public void RemoveOutputFiles()
    throws IOException
    {
        WriteToLog("Removing Output Files ");
        for (int i = 0; i < 20 && StreamOut != null; i++) {
            if (StreamOut[i] != null) {
                StreamOut[i].CloseFile();
                WriteToLog("Removing Output File: " + StreamOut[i].getFilePath() + StreamOut[i].getFileName());
                StreamOut[i].RemoveFile();
                StreamOut[i].RemoveDirectory();
                
            } //end of if (StreamOut[i] != null)
        } //end of for all output files
        
        WriteToLog("Removing Output Files ........ OK");
        
    } //end of method RemoveOutputFiles
    
    /**
     * Only streams still open are handled, so a second call leaves already registered files alone.
     */
    public void CloseOutputFiles()
    throws IOException, ACException
    {
        WriteToLog("Closing Output Files ");
        for (int i = 0; i < 20 && StreamOut != null; i++) {
            if (StreamOut[i] != null && StreamOut[i].isOpen()) {
                StreamOut[i].CloseFile();
                
                // Each non-empty file gets an audit output row carrying its record count and data
                // group. The next program of the input row becomes the current program of the new
                // row.
                if (StreamOut[i].getNumRecs() > 0) {               //add a/c row: output files
                    ACPARow newRow = new ACPARow();
                    
                    newRow.setHOST_NAME(acpaRow.getHOST_NAME());
                    newRow.setFILE_NAME(StreamOut[i].getFileName());
                    newRow.setFILE_PATH(StreamOut[i].getFilePath());
                    newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
                    newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                    newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
                    newRow.setVOL_SER_ID(null);
                    newRow.setREPRO_IND(acpaRow.getREPRO_IND());
                    newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
                    newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
                    newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
                    newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
                    ac.createOutputFiles(newRow);
                    
                } else {
                    WriteToLog("Removing Empty Output File: " + StreamOut[i].getFilePath() + StreamOut[i].getFileName());
                    // Empty outputs are deleted, and their slots are nulled so that balance checks
                    // and RemoveOutputFiles skip them.
                    StreamOut[i].RemoveFile();                //no records - delete file
                    StreamOut[i].RemoveDirectory();
                    StreamOut[i] = null;                      //mark file as closed
                }
            }
        } //end of for (int i = 0; i < 20; i++)
        // The shared data record is closed along with the outputs at the end of each logical file.
        SmsRec.close();
        WriteToLog("Closing Output Files ........ OK");
        
    } //end of method CloseOutputFiles
    
    /**
     * Null until a header sets it, or until OpenOutputFiles takes it from the file name.
     */
    protected String getSwitchId() {
        return SwitchId;
    }
    
}
