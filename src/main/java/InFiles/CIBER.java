package InFiles;

import InFiles.InputFiles.VariableRecordNoBlockInputStream;
import InFiles.OutputFiles.CIBER_Drop;
import InFiles.OutputFiles.CIBER_Err;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.UsageFile;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MafProfileRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;

/**
  * This Class accepts Ciber Records as valid Input. and 
  * processes a file of these records and splits them in a file
  * per possible destination.
  *
  * CBR_DROP    -- file of records dropped within CBR Records
  * CBR_ERROR   -- file of unparsable CBR Input records.
  *
  */

public class CIBER
extends In_File_db
implements OutputDests  {

   //
   // Methods and variables to support ident structure
   //
   public static final String LASTMODIFIEDDATE =
          "$Date:   04 Dec 2003 09:19:42  $";
   public static final String LASTMODIFIEDVERSION =
          "$Revision:   1.0.2.1  $";
   public static final String LASTMODIFIEDBY =
          "$Author:   dev01  $";
   public static final String SOURCETAG =
          "$Name: v25_0 $";

   //
   // The errors thrown the start/end record order checking code
   //
   private static final String NO_HEADER = "Invalid Record State: First Record in File Should be a Header Record";
   private static final String NON_DATA_RECORD = "Invalid Record State: Header Record Followed by Non Data Record";
   private static final String MISSING_TRAILER = "Invalid Record State: Data Record Followed by Header Record";
   private static final String NON_HEADER = "Invalid Record State: Trailer Record Followed by Non Header Record";
   private static final String UNKNOWN_STATE = "Invalid Record State: An unknown Record State has occurred";
   
   // Out File Information
   protected static final String Extension = ".DAT";
   protected static final String SwitchId = "CIBER";
   protected static final String TypeId = "CIBER";

   // Input File Information
   protected static final String UsageFileName = "USAGE";
   protected static final String CBRDropFileName = "CBR_DROP";
   /**
    * Per-destination flags indexed by destination number, taken from the most recent header
    * record.
    */
   protected boolean dest[];
   protected static final String CBRErrorFileName = "CBR_ERROR";
   protected static final String OutputStartDirectory = "data" ;

   public static final int CBR        = 8;

   /**
    * 8 + 3 = 11.
    */
   public static final int MAX_CBR_FILES = CBR + 3;


   //
   // Minimum number of files to use to split CIBER Records
   //
   public static final int MIN_CBR_SPLIT = CBR +1;
   
   // Definition of the types of records Recognized by CIBER
   protected static final int NoRecord = 0;
   protected static final int Header = 1;
   protected static final int Trailer = 2;
   protected static final int Regular = 3;
   protected static final byte RegularType = 'D';
   protected static final byte TrailerType = 'T';
   /**
    * The two-byte record type code starts at this byte of each record.
    */
   protected int TypeOffSet =0;

   // MAF Profile Ref Table
   protected MafProfileRow row = null;

   // Is there a header?
   protected int state = NoRecord;

   // Output Directory and File Name Information
   protected String OutputDirectory;
   
   /**
    * A list of possible CIBERRecord types that we might encounter.
    * These are the legal CIBER records we recognize
    * CIBER Supports the following Record Types
    *   HR - Header
    *   01 - Origination
    *   02 - Special Features
    *   10 - Time and Distance
    *   11 - Overflow Time and Distance
    *   20 - LPP
    *   22 - ROUTING INFORMATION
    *   30 - Non Mobile Information
    *   32 - Non Mobile Message
    *   42 - LPP Facility
    *   50 - Basic Service Information
    *   52 - Basic Service Overflow 
    *   97 - Rated values
    *   98 - tag-on
    *   TR - Trailer
    */

    String RecordTypes[] = {"CIBER_HR_Record","CIBER_01_Record",
                            "CIBER_02_Record","CIBER_10_Record",
                            "CIBER_11_Record","CIBER_20_Record",
                            "CIBER_22_Record","CIBER_30_Record",
                            "CIBER_32_Record","CIBER_42_Record",
                            "CIBER_50_Record","CIBER_52_Record",
                            "CIBER_97_Record","CIBER_98_Record",
                            "CIBER_TR_Record"};


   /**
    * Holds one shared instance per loadable record type, keyed by its class name.
    */
   protected HashMap records;

    /**
     * Constructor for CIBER Class 
     * opens up the input file
     
     * @param acRow any valid ACPAROW, with FILE_NAME, TYPE and VOL_SER_ID if required.
     */
   public CIBER(ACPARow acRow)
   throws ACException,SQLException, IOException {  
      super(acRow);   
      init();
   }

   /**
    * Constructor for CIBER Class when you want to pass in the FILE_NAME and TYPE 
    *
    * @param FileName The name of file to use as input
    * @param FileType The type of file it is (CIBER)
    */
   public CIBER(String FileName,String FileType)
   throws SQLException {
         super(FileName,FileType);
         init();
   }

   protected void init()
   throws SQLException {
      // Create an instance of each valid record type
      records = new HashMap();       
      for(int i=0; i< RecordTypes.length;i++) {
      
         // record types that cannot be loaded are skipped
         try {
            // The class name must match "InFiles.RecordTypes." plus the table entry and have a
            // public no-argument constructor. Any type that fails to load is left out of the map,
            // and getSubRecType later rejects it as an invalid record type.
            Class cls = Class.forName("InFiles.RecordTypes." + RecordTypes[i]);   
            records.put(RecordTypes[i],(Record)cls.newInstance());
         }
         catch (ClassNotFoundException f) {
            // Do nothing        
         }
         catch (Exception e) {        
         }

      }
   }

   /**
    * Returns the TypeId of this type of input/output
    *
    * @return TypeId
    */
   public String getTypeId() {
        return TypeId;
   }

   /**
    * Reads a Record from the input source
    *
    * @return the Record Read in as an array of byte.
    * @throws IOException Passed along from underlying classes
    * or if problem in Reading input
    */
   public byte[] ReadRecord()
   throws IOException {
      return StreamIn.readRecord();
   }

   /**
    * This method has to return a Record that matches the type of
    * the input record passed to it.
    * Any implementor should check their Records for a determination of type here.
    *
    * @param Rec the input Record in a byte array.
    * @return the specific subtype 
    * @throws RecordException if a specific type cannot be determined from the raw record
    */
   public Record getSubRecType(byte[] Rec)
   throws RecordException {

      Record rec = null;
      boolean rc = false;

      // The map key is built from the two type bytes at TypeOffSet, so bytes "01" look up
      // "CIBER_01_Record". A record shorter than TypeOffSet+2 bytes fails here with an index
      // exception rather than a RecordException.
      rec =(Record) records.get("CIBER_" + (char)Rec[TypeOffSet] + 
                              (char)Rec[TypeOffSet+1] + "_Record");

      if (rec == null )
         throw new RecordException("Invalid Record Type: " + (char)Rec[TypeOffSet] + 
                                 (char)Rec[TypeOffSet+1]);

       // The copy is Rec.length bytes long but only Rec.length-TypeOffSet bytes are filled. With
       // TypeOffSet 0 it is a full copy; with a larger offset the last TypeOffSet bytes stay zero.
       byte ChecketByteArr[] = new byte[Rec.length];     
       System.arraycopy( Rec, TypeOffSet,ChecketByteArr, 0, Rec.length-TypeOffSet);
       // The same Record instance is returned for every record of a type, and its buffer is
       // replaced on each call, so a record returned earlier must not be held across calls.
       rec.setRecordBuffer(ChecketByteArr);
     return rec;      
   }
   
   /**
    * Performs checks to ensure that the record type sequence is valid.
    *
    * @param CurRec passed in to be checked with the records before it
    * @throws RecordException if the current record passed in causes the file 
    *                         to be in an invalid state.
    */
 public void checkSubRecType(Record CurRec)
 throws RecordException {
   
         // The allowed order is Header, then at least one non-header, non-trailer record, then any
         // records up to a Trailer, then another Header. Repeated header/trailer groups are
         // accepted, but a header directly followed by a trailer is not.
         switch(state) {
            case NoRecord:
               if(!CurRec.isHeader() ) {
                  throw new RecordException(NO_HEADER);
               }
               state = Header;
               break;
            case Header:
               if(CurRec.isHeader() || CurRec.isTrailer() ) {
                  throw new RecordException(NON_DATA_RECORD);
               }
               state = Regular;
               break;	
            case Regular:
               if(CurRec.isHeader()) {
                  throw new RecordException(MISSING_TRAILER);
               }
               if(CurRec.isTrailer()) {
                  state = Trailer;
               }
               break;
            case Trailer:
               if(!CurRec.isHeader()) {
                  throw new RecordException(NON_HEADER);
               }
               state = Header;
               break;
            default:
               throw new RecordException(UNKNOWN_STATE);
         }
   }


   /**
    * Performs checks on th entire File to see that at the end 
    * the file ended in a valid state
    * @throws RecordException File's state is invalid at the end of the records
    */
   public void checkFileState() throws RecordException {
      // An empty file also fails here, because state is still NoRecord; so does a file that stops
      // after data records.
      if(state != Trailer) {
         throw new RecordException("CIBER File did not end with a Trailer Record");
      }
   }

   /**
    * Opens input file
    *
    * @param FileName The file to open
    * @param FileType The file type used to create the index
    */
    public void OpenInputFile(String FileName,String FileType) throws Exception {
 
       WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");
       //open normal file
       InFile = new File(FileName);
       // This check only logs. A missing file still makes the FileInputStream below throw.
       if(!InFile.exists() || !InFile.canRead()){
          WriteToLog("Open Input File ........ FAILED");
       }

       StreamIn = new VariableRecordNoBlockInputStream(new FileInputStream(InFile),FileType);
       // Each input record is read with a 2-byte length prefix.
       StreamIn.SetRDWLength(2);
       StreamIn.SetConvertRDW(true);
      
    }


   /**
    * Method to perform the work required for the handling of the 
    * HDRCIBER Records
    *
    * @param rec HDRCIBER Records from this input source
    * @throws ACException ac Errors or IO Errors thrown from subMethods
    * @throws IOException Output Issues 
    */
   protected void ProcessHeader(Record rec) //
   throws ACException,IOException {
   

       // Set's the RecordsProcess in the LogDB
       super.ProcessHeader(rec);

       // If it is not a FileHeader
       if(!rec.isFileHeader()) {
            // Notify the AC DB
            ac.defineLogicalFile(AcpRow,AcLogRow);

            //notify the TNT
            if(processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals(TypeId ))
              tntRow.incrementColumn("Num of Header Records");


            // Open Files
            WriteToLog("Open Output files");
            OpenOutputFiles();
            WriteToLog("Open Output files ........ OK");
       }
  }

 

   /**
    * Notify the AC Database that we are in the beginning of a Physical file
    * this method sets up the acpaRow as well.
    * @throws ACException From Database on any error
    */
   protected void ProcessBeginPhysical() //
   throws ACException {
         // Create an entry in the AC DB
         ac.definePhysicalFile(acpaRow.getIDENTIFIER(),
                               getTypeId(),
                               USCCDate.getSysDateTime(),
                               acpaRow.getVOL_SER_ID(),
                               "T");

         // Set the FileRow
         AcpRow= ac.GetAcPhysicalFilesRow(acpaRow.getIDENTIFIER());
   }


     /**
      * Tidy up the open logical file and make necessary DB changes 
      *
      * @param rec the trailer Record
      * @throws IOException any outputfiles problems
      * @throws ACException problems with AC DB
      */
 
    protected void ProcessTrailer(Record rec)
    throws IOException,ACException {
      
       // Add the totals from the Trailer to the ref DB
       // these will be searched and re-updated for the different files
       AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(
                              rec.getField("tlr_num_record").toString())); 
       // These fields must be numeric. A NumberFormatException here happens before endLogicalFile
       // and CloseOutputFiles, leaving the output files open.
       AcLogRow.setEND_BLOCK(Integer.parseInt(
                              rec.getField("tlr_end_block").toString()));
       //notify the TNT
       if(processTntRow && tntRow.getColumn("GROUP_ID").toString().trim().equals("CBRSPLT"))
          tntRow.incrementColumn("Num of Trailer Records");

         // AcLogRow must carry the trailer counts set above before it is passed here. Output files
         // are closed afterwards, and CloseOutputFiles reads AcLogRow's identifier.
         ac.endLogicalFile(AcLogRow,rec.getField("tlr_switch_id").toString(),
                           Integer.parseInt(rec.getField("tlr_start_block").toString()),
                           Integer.parseInt(rec.getField("tlr_end_block").toString()),
                           RecsProcessed,
                           Integer.parseInt(rec.getField("tlr_num_record").toString()));
       // close the file
       CloseOutputFiles();  
    }

    
    /**
     * Updates the DB and notifies the AC that we have closed a Physical file
     * @param rec FileTrailer Record we do not out put this just use the info like record counts
     * @throws ACException
     */
     protected void ProcessEndPhysical(Record rec)
     throws ACException {

        // LFProcessed is passed for both logical file count arguments.
        ac.endPhysicalFile(acpaRow.getIDENTIFIER(),
                           RecsProcessed,
                           Integer.parseInt(rec.getField("tlr_num_record").toString()),
                           LFProcessed,
                           LFProcessed,
                           USCCDate.getSysDateTime());
     }

     /**
      * Write a message to the Log out put stream;
      * @param msg String to write to the Log mainly used in debugging
      */
  public void WriteToLog(String msg) {
     LogOut.println(msg);
  }

  /**
   * Write the Current Record out to the appropiate file groupd designated by 
   * the record to 0 or more places.
   * @param OutRec Record to write to files
   * @throws IOException any output stream problem.
   */   
   public void WriteRecToFile(Record OutRec)
   throws IOException   { 
         
         // This is a little confusing
         // In Order to minimize recoding and to maintain backward compat we 
         // are still using boolean arrays instead of integers to 
         // hold destination numbers
         // this poses a problem when trying to use a for loop 
         // however a single instance of this object is only used to process 
         // CBR  so we can read in then thr header the first time we process.
         if(OutRec.isHeader())
            dest = OutRec.getDestination();

         boolean AnyOutputDests= false;
         int Dest = 0;

         for(int i=0; i<OutputDests.CIBERDests.length ; i++) { 
            Dest = OutputDests.CIBERDests[i];
            if(dest[Dest]) { // If were going to this
               switch(Dest) {  // Write to proper file
                  // Write to the CIBER_DROP file this is consider a permanent like
                  // usage file.
                  case 6: {
                     // notify the TNT of happenings, by drop reason code
                     if(processTntRow) {
                        // Reasons 203 through 209 all count as "Incomplete Calls" and 220 and 221
                        // as "Invalid Data". Every dropped record, including one with an unlisted
                        // reason, also counts under "Dropped Records".
                        switch(OutRec.getDropRecordReason() ) {
                           case 102:
                              tntRow.incrementColumn("Market Policy");
                              break;
                           case 201:
                              tntRow.incrementColumn("Header Records");
                              break;
                           case 202:
                              tntRow.incrementColumn("Trailer Records");
                              break;
                           case 203:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 204:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 205:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 206:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 207:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 208:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 209:
                              tntRow.incrementColumn("Incomplete Calls");
                              break;
                           case 220:
                              tntRow.incrementColumn("Invalid Data");
                              break;
                           case 221:
                              tntRow.incrementColumn("Invalid Data");
                              break;
                           default:
                              break;
                       }
                       tntRow.incrementColumn("Dropped Records"); 
                    }
 
                     AnyOutputDests =true;
                     StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(),
                                                 OutRec.getDropRecordLength());
                     break;
                  }
                  case 7: {// Write to the CBR_Error file this is consid. a permanent like
                           // usage file and gets sent to MAF                              
                     if(processTntRow)
                         tntRow.incrementColumn("MAF Errors"); 
                     AnyOutputDests =true;
                     // Each error entry is two writes: the error buffer first, then the unchanged
                     // input record.
                     StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(),
                                                 OutRec.getErrorRecordLength());
                     StreamOut[Dest].WriteToFile(OutRec.getInputBuffer(),
                                                 OutRec.getRecordLength());
                     break;
                  }

                  // Usage group files G1 - G8
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15: { // Write to an eventfile
                     if(processTntRow)
                        tntRow.incrementColumn("Valid Records Processed");
                     AnyOutputDests =true;

                     StreamOut[Dest].WriteToFile(OutRec.getUsageRecordBuffer());
    
                     break;
                  }
                  default: {
                     break;  // unknow do nothing
                  }
              }
              // This is counted once for each destination written, so a record sent to two files
              // adds two.
              if(processTntRow)
                  tntRow.incrementColumn("Total Number of Records Processed");
            } 
         }
   }


  

   /**
    * This method Opens the necessary output files.
    * @throws IOException
    */
  
  public void OpenOutputFiles()
   throws IOException {
   
      int NumUsageFiles = 0;
      int Dest = 0;

      WriteToLog("Opening Output files method in CBR");
      
      // A fresh array replaces the previous logical file's streams, so CloseOutputFiles must
      // already have run for them; ProcessTrailer does this.
      StreamOut = new Output_File[20];

      row = REFTABLE.MafProfile.GetRow("NO_OF_GUIDERSGIM");
      if (row != null){
            // A non-numeric profile value throws NumberFormatException here. When the row is
            // absent, eight usage groups are opened.
            NumUsageFiles = Integer.parseInt(row.getFieldValue());
      }
      else  // Assign default IMP
            NumUsageFiles = 8;

      /**
       * build the file path
       */     
      try {
           StringBuffer outPath = new StringBuffer(SysInfo.getTLG_UP_ROOT());
           outPath.append(SysInfo.getPathSeparator());
           outPath.append(OutputStartDirectory);
           outPath.append(SysInfo.getPathSeparator());
           outPath.append(SwitchId);
           outPath.append(SysInfo.getPathSeparator());
           outPath.append(Utils.RemoveExtensionfromFileName(InFile.getName()));

           
           outPath.append(SysInfo.getPathSeparator());
           outPath.append(SwitchId);

           outPath.append(USCCDate.ConvertDateFormat(AcLogRow.getRCRDNG_START_DATE(),
                         "yyyyMMddHHmmss","_yyMMdd_HHmmss_") );
           // The start block is left-padded with zeros to five digits, so block 42 gives "00042".
           // The directory name becomes CIBER_yyMMdd_HHmmss_00042 under data/CIBER/<input name
           // without extension>.
           outPath.append(Utils.PadStringBefore(Integer.toString(AcLogRow.getSTRT_BLOCK()),5,"0"));
           outPath.append(SysInfo.getPathSeparator());
           OutputDirectory = outPath.toString();
       }
       catch(ParseException e) {
           throw new IOException("Cannot Build Output Directory: " + e.getMessage());
       }
        
      WriteToLog("Output Directory ---> " + OutputDirectory);

      //create file per the number of guidersgim
      for (int i=1;i< NumUsageFiles+1;i++){
          String Directory = OutputDirectory + "G" + i + SysInfo.getPathSeparator();
          String DataGroup = SysInfo.getTLG_MARKET() + "-G"+i;
          String FileName = UsageFileName+"_" + DataGroup;

         WriteToLog("Output File: " + Directory + FileName);
         
         // Create the directory of file furst parent 
         File filepath = new File(Directory);
         // mkdirs returns false when the directory already exists, so success is judged by
         // exists() instead.
         filepath.mkdirs();
         if(!filepath.exists()) {
            throw new IOException("Cannot Create Output Directory: " +
                                  "\n                      " + Directory);
         }
         // i runs from 1 to NumUsageFiles inclusive, so UsageDests needs at least NumUsageFiles+1
         // entries, and index 0 is never used. Every destination number must be below 20, the size
         // of StreamOut.
         StreamOut[OutputDests.UsageDests[i]] =
               new UsageFile(new FileOutputStream(new File(Directory + FileName)),Directory,FileName);

         // Set the  data group
         StreamOut[OutputDests.UsageDests[i]].setDataGroup(DataGroup);
      }

      // The drop and error files live directly in OutputDirectory. That directory is only created
      // as the parent of the G subdirectories, so with zero usage files opening this stream fails.
      StreamOut[6]= new CIBER_Drop(new FileOutputStream(new File(OutputDirectory + CBRDropFileName)),
                                 OutputDirectory, CBRDropFileName);

      StreamOut[7]= new CIBER_Err(new FileOutputStream(new File(OutputDirectory + CBRErrorFileName)),
                                   OutputDirectory, CBRErrorFileName);
   }

     /** 
      * Close the Input File 
      */
  public void CloseInputFile(){
    if(StreamIn != null)
        StreamIn.close();
  }

  /** 
    * The Output files are removed and all housekeeping is done.
    * @throws IOException Any problem with removing Output
    */
  public void RemoveOutputFiles()
  throws IOException {
   WriteToLog("Removing Output Files ");
   
  
   for(int i=0; i<20 && StreamOut != null;i++)   { 
      if(StreamOut[i] == null)  
         continue; // Skip nulls
      // Each stream is closed before its file and directory are removed.
      StreamOut[i].CloseFile();
      WriteToLog("Removing Output File: " + StreamOut[i].getFilePath() 
                 + StreamOut[i].getFileName());
      StreamOut[i].RemoveFile();
      StreamOut[i].RemoveDirectory();
   }
   WriteToLog("Removing Output Files ........ OK");
 }

  /**
   * This Method closes all open outputfiles and populates the 
   * Appropriate DB fields 
   * @throws IOException for stream related anomoalys
   * @throws ACException for any DB issues
   */

  public void CloseOutputFiles()
  throws IOException,ACException {

   WriteToLog("Closing Output Files ");

   for(int i=0; i<20 && StreamOut != null;i++)   { 
      if((StreamOut[i] == null) || !StreamOut[i].isOpen() )  
         continue; //it was not open or it was initialized
   
      StreamOut[i].CloseFile();
   
      // Only files that received records are registered with the AC database; empty ones are
      // deleted along with their directory.
      if(StreamOut[i].getNumRecs() > 0) {
         // Add to AC Entries
            ACPARow newRow = new ACPARow();
            newRow.setHOST_NAME(acpaRow.getHOST_NAME());
            newRow.setFILE_NAME(StreamOut[i].getFileName());
            newRow.setFILE_PATH(StreamOut[i].getFilePath());
            newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
            // The output row's current program is the input row's next program.
            newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
            newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
            newRow.setVOL_SER_ID(null); // should never have vol
            newRow.setREPRO_IND(acpaRow.getREPRO_IND());
            newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
            newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
            newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
            newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
            ac.createOutputFiles(newRow);
      }
      else {
         WriteToLog("Removing Empty Output File: " + StreamOut[i].getFilePath() 
                    + StreamOut[i].getFileName());
         StreamOut[i].RemoveFile();
         StreamOut[i].RemoveDirectory();
         // Nulling the slot makes RemoveOutputFiles skip files that are already deleted.
         StreamOut[i] = null;
      }
   }
   WriteToLog("Closing Output Files ........ OK");
 }

   /**
    * Return the  ID for DB Tables
    *
    * @return Static ID CIBER
    */
  protected String getSwitchId() {
  
    return "CIBER";   
  }

}
