/*
 * Handles a CIBER file whose records each begin with an error prefix of TypeOffSet bytes.
 * getSubRecType removes the prefix, keeps it in errBuf and attaches it to the record, then hands
 * the remaining bytes on as the CIBER record. Ordering checks, the end-of-file check and
 * physical-file begin and end are turned into no-ops. Outputs open once, on the first
 * ProcessHeader call, in the directory given by acpaRow's file path. PreFileProcess prepares a
 * statistics row that PostFileProcess inserts before it sets the record quantities and checks the
 * balances.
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
import com.vallatra.AuditAndControl.TntStatisticalTable;
import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class CIBER_Split_Error extends CIBER_Split { 

         public static final String LASTMODIFIEDDATE = "$Date:   26 Dec 2003 14:57:36  $";
         public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
         public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    private static final String NO_HEADER = "Invalid Record State: First Record in File Should be a Header Record";
    private static final String NON_DATA_RECORD = "Invalid Record State: Header Record Followed by Non Data Record";
    private static final String MISSING_TRAILER = "Invalid Record State: Data Record Followed by Header Record";
    private static final String NON_HEADER = "Invalid Record State: Trailer Record Followed by Non Header Record";
    private static final String UNKNOWN_STATE = "Invalid Record State: An unknown Record State has occurred" ;
    
    private boolean OutputOpen = false;
    protected byte[] errBuf = null;

    protected static final String SwitchId = "CBRSPLT";

    public CIBER_Split_Error(ACPARow acRow) throws ACException, SQLException, IOException {
        super(acRow);
        // The prefix length comes from the REPORT-ER reference row and is 293 when that row is
        // missing; errBuf is sized to match.
        MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
        if (FactRow == null) {
            TypeOffSet = 293;
        } else {
            TypeOffSet = FactRow.getValueAsInt();
        }
	errBuf = new byte[TypeOffSet];
    }

    public CIBER_Split_Error(String FileName, String FileType) throws SQLException {
        super(FileName, FileType);
        // Same prefix-length setup as the other constructor.
        MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
        if (FactRow == null) {
            TypeOffSet = 293;
        } else {
            TypeOffSet = FactRow.getValueAsInt();
        }
	errBuf = new byte[TypeOffSet];
    }


    public byte[] ReadRecord() throws IOException{
      // Returns raw records from StreamIn, which OpenInputFile sets up.
      return  StreamIn.readRecord();

    }
    
   public Record getSubRecType(byte[] Rec) throws RecordException {
        Record rec = null;
        // Determine subrec type.
        boolean rc = false;
        // The two bytes just after the prefix name the record type; for example bytes '2','2' look
        // up CIBER_22_Record. A record shorter than TypeOffSet + 2 bytes throws
        // ArrayIndexOutOfBoundsException.
        rec = (Record) records.get("CIBER_" + (char) Rec[TypeOffSet] + (char) Rec[TypeOffSet + 1] + "_Record");
        if (rec == null) {
            throw new RecordException("Invalid Record Type: " + (char) Rec[TypeOffSet] + (char) Rec[TypeOffSet + 1]);
        }	
	// arr keeps the full input length, so its last TypeOffSet bytes stay zero after the copy.
	byte[] arr = new byte[Rec.length];
	// the leading TypeOffSet bytes hold the error prefix, the rest is the record itself
	for (int i = 0; i < TypeOffSet; i++){
	    errBuf[i] = Rec[i];
	}
	
	    System.arraycopy(Rec, TypeOffSet, arr, 0, Rec.length - TypeOffSet);
        rec.setRecordBuffer(arr);
	// errBuf is one array shared by every record, so each call overwrites the prefix given to the
	// previous one.
	rec.FillErrorBuffer(errBuf);
        return rec;
    }

  public void OpenInputFile(String FileName, String FileType) throws Exception {
      super.OpenInputFile(FileName, FileType);
      // Applied after the superclass has opened the stream: a 4-byte RDW length, with RDW
      // conversion turned off.
      StreamIn.SetRDWLength(4);
      StreamIn.SetConvertRDW(false);
  }


     protected void ProcessHeader(Record rec)throws ACException, IOException{
      
       // Every call after the first returns at once, so outputs are opened only once and no
       // logical file row is created.
       if(OutputOpen) return;
       OutputOpen = true;
       WriteToLog("Open Output files");
        OpenOutputFiles();
       WriteToLog("Open Output files ........ OK"); 
       
       }
        /*
         *  OpenOutputFiles()
         */
        public void OpenOutputFiles() throws IOException {
            int Dest = 0;
             // The path is used directly as a prefix, so it must end with a separator; unlike the
             // parent, no directories are created here.
             OutputDirectory=acpaRow.getFILE_PATH();       
            StreamOut = new Output_File[20];
            for (int i = 1; i < OutputDests.SplitMarkets.length; i++) {
                Dest = OutputDests.SplitMarkets[i];
	        // Each file name is built anew and contains the current system time, so names may
	        // differ if the time changes during the loop.
	        String FileName = ConvertFilePathtoFileName(acpaRow.getFILE_PATH())+ ".M0" + i;
                StreamOut[Dest] = new CIBER_Splt(new FileOutputStream(new File(OutputDirectory + FileName)), OutputDirectory, FileName);
            }
            StreamOut[6] = new CIBER_Drop(new FileOutputStream(new File(OutputDirectory + Type + "_" + "DROP")), OutputDirectory, Type + "_DROP");
            StreamOut[7] = new CIBER_Err(new FileOutputStream(new File(OutputDirectory + Type + "_" + "ERROR")), OutputDirectory, Type + "_ERROR");
           WriteToLog("Finishing opening output files");
        }

  /**
   * Empty, so records are accepted in any order.
   */
  public void checkSubRecType(Record CurRec)throws RecordException {
     

   }
  /**
   * Empty, so no closing file trailer is required.
   */
  public void checkFileState()throws RecordException {
     
    
   }


    protected void ProcessEndPhysical(Record rec) throws ACException {       
     }
    protected void ProcessBeginPhysical() throws ACException {
      }
     
    protected void PreFileProcess() {
        // Turning this on enables the counters in WriteRecToFile and the insert in
        // PostFileProcess.
        processTntRow = true;
        tntTable = new TntStatisticalTable(ac.getDatabaseConnection());
        tntRow = tntTable.getXferRow("MAF", "CBRSPLT", "MAF2COLL");
        tntRow.setColumn("FILE_ID", acpaRow.getIDENTIFIER());
        tntRow.setColumn("SUBMARKET", SysInfo.getTLG_MARKET());
        tntRow.setColumn("JOB_ID", acpaRow.getCUR_JOB_NUMBER());
        // Keeps the first 19 characters of the start date inside an SQL TO_DATE expression; a
        // shorter string throws StringIndexOutOfBoundsException.
        tntRow.setColumn("JOB_START_DATE", "TO_DATE('" + acpaRow.getCUR_PGM_STR_DATE().substring(0, 19) + "'," + "'YYYY-MM-DD:HH24:MI:SS')");
        tntRow.setColumn("SYS_CREATION_DATE", "SYSDATE");
        tntRow.setColumn("SYS_UPDATE_DATE", "SYSDATE");
        tntRow.setColumn("DL_SERVICE_CODE", "TNT");
        tntRow.setColumn("ROW_NUMBER", 1);
        tntRow.setColumn("ROW_TYPE", "R");
        WriteToLog("Processing tnt_statistical_table row file_id =  " + acpaRow.getIDENTIFIER());
    }


  protected void PostFileProcess() throws ACException {
        if(processTntRow){
        tntTable.insert(tntRow);
        WriteToLog("Inserted row into tnt_statistical_table.");
        } 
     // Both quantities are set to the records read, so the balance check passes only if the output
     // streams together hold exactly that many records.
     acpaRow.setIN_REC_QUANTITY(RecsProcessed);
     acpaRow.setWR_REC_QUANTITY(RecsProcessed);
     CheckInputOutputBalances(acpaRow);
     // Reached only if the balance check did not throw.
     acpaRow.setFILE_STATUS("CO");
    }


    protected String getSwitchId(){
        return SwitchId;
    }

    /**
     * Uses the last '/'-separated part of the path, splits it on '_' and '#', keeps the first two
     * parts and replaces the first three characters of the third with ID9, then appends T and the
     * system time. For example, AB_CD_XYZ123#1 gives AB_CD_ID9123_T plus the time. Fewer than
     * three parts throws NoSuchElementException.
     */
    private String ConvertFilePathtoFileName(String path) {
	    String token = null;
	    StringTokenizer toks = new StringTokenizer(path, "/");
	    while (toks.hasMoreTokens()) {
		token = toks.nextToken();
	    }
	    StringTokenizer filetoks = new StringTokenizer(token, "_#");
	    StringBuffer filename = new StringBuffer();
	    filename.append(filetoks.nextToken() + "_");
	    filename.append(filetoks.nextToken() + "_");
	    String nexttoken = filetoks.nextToken();
	    filename.append("ID9" + nexttoken.substring(3, nexttoken.length()) + "_");
	    filename.append("T" + USCCDate.getSysDateTime());
		
	    return filename.toString();
	}
 } // End class
