package InFiles;

import InFiles.InputFiles.ReadLineRecordInputStream;
import InFiles.OutputFiles.AAA_Drop;
import InFiles.OutputFiles.AAA_Err;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.AAA_Header;
import InFiles.RecordTypes.AAA_Record;
import InFiles.RecordTypes.AAA_Trailer;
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
 * This class defines a AAA File and its related processing methods.
 */
public class AAA extends In_File_db
                             implements OutputDests
{

  // cvs variables
  public static final String LASTMODIFIEDDATE    = "$Date:   03 Nov 2005 15:13:58  $" ;
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.3  $";
  public static final String LASTMODIFIEDBY      = "$Author:   devuser  $";
  public static final String SOURCETAG           = "$Name: v26_0 $" ;
 
  /* Exception Messages */
  private static final String INV_RECORD_STATE    = "Invalid Record State, Record Number: ";
  private static final String NO_FILE_HEADER      = " First Record in File Should be a File Header Record";
  private static final String NON_DATA_RECORD     = "Invalid Record State: Header Record Followed by Non Data Record";
  private static final String MISSING_TRAILER     = "Invalid Record State: Data Record Followed by Non Trailer Record";
  private static final String UNKNOWN_STATE       = "Invalid Record State: An unknown Record State has occurred";
  private static final String NO_HEADER           = "Invalid Record State: First Record in File Should be a Header Record";
  private static final String NON_HEADER          = "Invalid Record State: Trailer Record Followed by Non Header Record";
  
  /* Constants pertaining to AAA files as a class */
  protected static final String Extension = ".DAT";                    // File extension
  protected static final String TypeId = "AAA";
  protected String SwitchId = null;
  protected static final String UsageFileName   = "USAGE";               // The name of the file containing Usage.
  protected static final String AAADropFileName = "AAA_DROP";    // The name of the file containing AAA Drop Records.
  protected static final String AAAErrorFileName = "AAA_ERROR"; // The name of the file for AAA Error records.
  protected static final String OutputStartDirectory = "data";   // The start of the path that serves as the root for
  // file output.  To be more specific, it is the
  // name of the directory under which the directory
  // for each switch id will reside.
  protected static final byte HeaderType  = (byte)'H';     // File Header record type.
  protected static final byte RegularType = (byte)'D';
  protected static final byte TrailerType = (byte)'T';
  
  protected String OutputDirectory;
  
  protected Record AaaRec;
  protected Record AaaHdr;
  protected Record AaaTlr;
  
  protected int state=0;
  
  protected MafProfileRow row=null;
  protected int TypeOffSet=0;
 
  /* Constants representing the different states which represent the different types of AAA Records that
   * can be seen in an AAA File.
   */
  protected static final int NoRecord =0;
  protected static final int FileHeader=1;
  protected static final int Header=2;
  protected static final int Trailer=3;
  protected static final int Regular=4;
  protected static final int FileTrailer=5;
  
  /**
   * AAA Constructor
   *
   * @param conn
   * @param File
   * @throws SQLException
   */
  public AAA ( Connection conn, String File)
  throws SQLException
  {
    super(conn,File);
    AaaRec=new AAA_Record(conn);
  }
 
  /**
   * AAA Constructor<br>
   * This constructor is used when an AC PA row already exists in the DB and we
   * want to process it.  This constructor will open the given file for
   * input.
   *
   * @param acRow A DB record of the AC PA row to use in processing.
   * @exception ACException An application exception.
   * @exception SQLException A database exception.
   * @exception IOException File I/O error.
   */
  public AAA (ACPARow acRow)
  throws ACException, SQLException, IOException
  {
    super(acRow);
    init();
  }
  

  /**
   * AAA Constructor -- Given the file name, use it to open file and indicate
   * an input file
   *
   * @param FileName
   * @param FileType
   * @throws SQLException
   */
  public AAA ( String FileName, String FileType)
  throws SQLException
  {
    super(FileName,FileType);
    init();
  }
 
  /**
   * Do some initialization.
   *
   * @throws SQLException
   */
  protected void init() throws SQLException
  {
    AaaRec=new AAA_Record();
    AaaHdr=new AAA_Header();
    AaaTlr=new AAA_Trailer();
  }

  /**
   * Returns the file type.
   *
   * @return a String the file type
   */
  public String getTypeId() { return TypeId; }
  

  /**
   * Read a record.
   *
   * @return byte[] - the contents of the parsed record.
   * @throws IOException  - passed through from the input stream
   */
  public byte[] ReadRecord () throws IOException
  {
    return StreamIn.readRecord();
  }
 
  /**
   * This routine determines which type of record is being processed. A difference in record type exists between
   * AAA file types.
   * 
   * @param Rec
   * @return the parsed record.
   * @throws RecordException
   */
  public Record getSubRecType ( byte[] Rec )
  throws RecordException
  {
    Record rec=null;
 
    // AaaHdr, AaaRec and AaaTlr are single shared instances, so the returned record is refilled on
    // every call and must be used before the next record is read. TypeOffSet is 0 unless changed,
    // so the type byte is normally the first byte.
    if ( Rec[TypeOffSet] == HeaderType )
    {
      rec = AaaHdr;
    }
    else
      if ( Rec[TypeOffSet] == RegularType )
      {
        rec = AaaRec;
      }
      else
        if ( Rec[TypeOffSet] == TrailerType )
        {
          rec = AaaTlr;
        }
        else
          throw new RecordException("Invalid Record Type: " + (char)Rec[TypeOffSet]);
      // Every branch that reaches here has set rec, because an unknown type byte throws above.
      rec.setRecordBuffer(Rec); // set the record buffer

    return ( rec );

  }
  
  /**
   * Checks the state of the record, finite state machine, to ensure that the right order is being followed. From
   * a File header to a Header to many AAA Records( Data Records ) to Trailers to another Header and finally one
   * File Trailer.
   *
   * @param CurRec
   * @throws RecordException
   */
  public void checkSubRecType ( Record CurRec )
  throws RecordException
  {
    // Accepted order: a file header first, then a record that is neither header nor trailer, then
    // any records until a file trailer. A file header after data throws, and any record after the
    // file trailer reaches the default case and throws.
    switch ( state )
    {
    //First state, First record is a File header.  A File Header starts the AAA File level 0 Record.
    case NoRecord:
       if ( CurRec.isFileHeader() )
          state=FileHeader;
       else
          throw new RecordException( INV_RECORD_STATE+RecsProcessed+": "+NO_FILE_HEADER );
       break;
       
    // Second State, Header, make sure we have a data Record.  The Header record is a typical start
    //               of the many intervals the AAA File can have.
    case FileHeader:
       if ( CurRec.isHeader() || CurRec.isTrailer() )
          throw new RecordException( INV_RECORD_STATE+RecsProcessed+": "+NON_DATA_RECORD );
       else
          state=Regular;
       break;
    
    // Third State, check for either another file header or a file trailer.  The Data Record is the one that will
    //              be written to the DB.
    case Regular:
       // Header and trailer records are accepted here and leave the state at Regular, so several
       // header, data and trailer groups can follow one file header.
       if ( CurRec.isFileTrailer() )
          state=FileTrailer;
       else
          if ( CurRec.isFileHeader() )
             throw new RecordException( INV_RECORD_STATE+RecsProcessed+": "+MISSING_TRAILER );
          break;

    default:
       throw new RecordException( INV_RECORD_STATE+RecsProcessed+": "+UNKNOWN_STATE );
    }
  }
  
  
  /**
   * Ensures that the file processing followed the correct state.  The File Trailer should be the last
   * record in the AAA file.
   * @throws RecordException
   */
  public void checkFileState()
  throws RecordException
  {
    // Call only after the last record has been checked; an empty file leaves the state at NoRecord
    // and fails here.
    if ( state != FileTrailer )
      throw new RecordException("AAA File did not end with a File Trailer Record.");
  }


  /**
   * Opens up the input File.  Closes any previous header and trailer records and then sets up for the
   * process of another File.
   *
   * @param FileName
   * @param FileType
   * @throws Exception - generic exception is thrown
   */
  public void OpenInputFile ( String FileName, String FileType )
  throws Exception
  {
    WriteToLog("Opening file " + FileName+" of type "+FileType+" for input.");
    InFile = new File(FileName);
    // This check only logs. A missing file still reaches FileInputStream below, which throws
    // FileNotFoundException.
    if( !InFile.exists() || !InFile.canRead() )
    {
      // the file doesn't exist, or we can't read it
      WriteToLog("Open AAA Input File ......... FAILED.");      
    }
    StreamIn = new ReadLineRecordInputStream( new FileInputStream(InFile) );
    // Remove all previous objects
    if ( AaaHdr != null )
      AaaHdr.close();
    if ( AaaTlr != null )
      AaaTlr.close();
  }
 
  /**
   * <p>Perform processing required for a regular file header. Sets
   * up the AC logical file record and opens the output files before
   * processing begins.</p>
   *
   * @exception ACException AC error writing to log file.
   * @exception IOException File I/O error.
   */
  protected void ProcessHeader(Record rec)
      throws ACException, IOException
  {
 
    // first call parent.
    super.ProcessHeader(rec);
 
     
    // update AC's log file record and define the logical file.
    AcLogRow.setFSRC_SENSOR_ID(rec.getField("hdr_switch_id").toString().trim());
    // All log row fields must be set before defineLogicalFile, which receives the row.
    AcLogRow.setIDENTIFIER(ac.GetNextIdentifier());
    AcLogRow.setRCRDNG_START_DATE(rec.getField("hdr_ama_start_date").toString().trim());
    AcLogRow.setRCRDNG_END_DATE(rec.getField("hdr_ama_end_date").toString().trim());
    // Integer.parseInt throws an unchecked NumberFormatException on a blank or non-numeric block
    // field.
    AcLogRow.setSTRT_BLOCK(Integer.parseInt(rec.getField("hdr_start_block").toString().trim()));
    AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("hdr_end_block").toString().trim()));
    ac.defineLogicalFile(AcpRow, AcLogRow);
 
    // OpenOutputFiles uses SwitchId in the output path, so it has to be set before the call
    // below.
    SwitchId = rec.getField("hdr_switch_id").toString().trim(); // grab the switch id for this AAA File.

    if (processTntRow)
    {
       // This test runs before the switch id is appended below, because after that GROUP_ID no
       // longer equals AAASPLT.
       if (tntRow.getColumn("GROUP_ID").toString().trim().equals("AAASPLT"))
          tntRow.incrementColumn("Num of Header Records");
       
       tntRow.setColumn("GROUP_ID",tntRow.getColumn("GROUP_ID").toString().trim()+"-"+getSwitchId());
    }    
    
    // Now open all output files needed so that they can be written to when records are ready for output.
    WriteToLog("Open Output files");  // log event
    // Output files are opened per header and closed again in ProcessTrailer.
    OpenOutputFiles();
    WriteToLog("Open Output files ........ OK");  // log event
  }
 
  /**
   * Defines the physical file in AC and loads its row.
   */
  protected void ProcessBeginPhysical()
  throws ACException
  {
    ac.definePhysicalFile(acpaRow.getIDENTIFIER(), getTypeId(), USCCDate.getSysDateTime(),
                          acpaRow.getVOL_SER_ID(), "T");
    AcpRow = ac.GetAcPhysicalFilesRow(acpaRow.getIDENTIFIER());
  }
 
  /**
   * Process a AAA File Trailer record
   *
   * @param rec
   * @throws IOException
   * @throws ACException
   */
  protected void ProcessTrailer(Record rec)
      throws IOException, ACException
  {
    AcLogRow.setTRLR_RECORD_COUNT(Integer.parseInt(rec.getField("tlr_num_record").toString().trim()));
    // The trailer's end block replaces the one taken from the header.
    AcLogRow.setEND_BLOCK(Integer.parseInt(rec.getField("tlr_end_block").toString().trim()));
    if (processTntRow)
      tntRow.incrementColumn("Num of Trailer Records");
    // The count of records actually processed and the trailer's declared count are both passed, so
    // AC can compare them.
    ac.endLogicalFile(AcLogRow,
                      rec.getField("tlr_switch_id").toString().trim(),
                      Integer.parseInt(rec.getField("tlr_start_block").toString().trim()),
                      Integer.parseInt(rec.getField("tlr_end_block").toString().trim()),
                      RecsProcessed,
                      Integer.parseInt(rec.getField("tlr_num_record").toString().trim()));
    // Now close all output files.
    CloseOutputFiles();
  }
 
  /**
   * Ends the physical file in AC using the trailer record count.
   */
  protected void ProcessEndPhysical(Record rec)
  throws ACException
  {
    // As in ProcessTrailer, the processed count and the trailer's declared count are passed side
    // by side.
    ac.endPhysicalFile(acpaRow.getIDENTIFIER(),
                       RecsProcessed,
                       Integer.parseInt(rec.getField("tlr_num_record").toString().trim()),
                       LFProcessed,1,
                       USCCDate.getSysDateTime());
  }
  
  /**
   * Method defines the reference in this class to log a
   * message.
   * 
   * @param msg
   */
  public void WriteToLog(String msg) {
    LogOut.println(msg);
  }
  
  /**
   * Write a given record to its associated output file.
   *
   * @param OutRec
   * @throws IOException
   */
  public void WriteRecToFile(Record OutRec)
  throws IOException
  {
    // Each value in DATADests indexes both dest and StreamOut, so both arrays must be longer than
    // the largest value, which is 16.
    boolean[] dest = OutRec.getDestination();
    boolean AnyOutputDests = false;
    int Dest = 0;
    int i;
   
    for ( i = 0; i < DATADests.length; i++ )
    {
      Dest = DATADests[i];
      if ( dest[Dest] )
      {
        switch (Dest) {
          case 6 : // drop
            if (processTntRow)
            {
              // Each known drop reason code also increments its own counter, and unknown codes are
              // still counted in Dropped Records below.
              switch (OutRec.getDropRecordReason())
              {
              case 241 :
                tntRow.incrementColumn("   Header Records");
              break;
              case 242 :
                tntRow.incrementColumn("   Trailer Records");
              break;
              case 240 :
                tntRow.incrementColumn("   0 Bytes Found");
              break;
              case 239 :
                tntRow.incrementColumn("   Home Usage less than 1 KB");
              break;
              case 238 :
                tntRow.incrementColumn("   Roam Usage less than 1 KB");
              break;
              case 291 :
                tntRow.incrementColumn("   Failed Download");
              break;
              case 290 :
                tntRow.incrementColumn("   Browsing Catalog");
              break;
              default :
              break;                              
              }
              tntRow.incrementColumn("Dropped Records");
            }
            AnyOutputDests = true;
            StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(), OutRec.getDropRecordLength());
            break;
          case 7 : // error
            if (processTntRow)
              tntRow.incrementColumn("MAF Errors");
            AnyOutputDests = true;
            // An error record is written first, followed by the unmodified input record it came
            // from.
            StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(), OutRec.getErrorRecordLength());
            StreamOut[Dest].WriteToFile(OutRec.getInputBuffer(), OutRec.getInputBufferLength());
            break;
          case 16 : // mediation data
            if ( processTntRow )
              tntRow.incrementColumn("Valid Records Processed");
            AnyOutputDests = true;
            StreamOut[Dest].WriteToFile(OutRec.getDelimitedRecordBuf());
            break;
        }
 
        // This runs once per matching destination, so a record sent to two destinations adds two
        // to the total.
        if ( processTntRow )
        {
            tntRow.incrementColumn("Total Number of Records Processed");
        }
      }
    }
  }
 
  /**
   * Open necessary output files for writing processing results.
   *
   * @throws IOException
   */
  public void OpenOutputFiles()
      throws IOException
  {
    WriteToLog("Opening Output files method in AAA");
    AAA_Record rec = (AAA_Record)AaaRec;
    rec.DefaultMessageSwitchId = AaaHdr.getField("hdr_switch_id").toString().trim();
    // The array size of 20 must match the loop bounds in RemoveOutputFiles and CloseOutputFiles.
    // Only slots 6, 7 and 16 are filled here.
    StreamOut = new Output_File[20];    
    String path;
    path = SysInfo.getTLG_UP_ROOT() + System.getProperty("file.separator") +
    OutputStartDirectory;
    path = path + SysInfo.getPathSeparator() + SwitchId + System.getProperty("file.separator");
    // Each input file gets its own directory under the switch id, named after the input file
    // without its extension.
    path = path + Utils.RemoveExtensionfromFileName(InFile.getName()) + System.getProperty("file.separator");
    OutputDirectory = path;
    WriteToLog("Output Directory ---> "+OutputDirectory);
    
    // First, let's create the path to where we have to put the files.
    String Directory = OutputDirectory;
    
    // create name of output mediation data file (default) for the switch id.
    // Also could be called mediation file
    String FileName = rec.DefaultMessageSwitchId + "_F" +
    acpaRow.getFPFC_FILE_FORMAT() + ("_ID" + acpaRow.getIDENTIFIER() + "_T" + USCCDate.getSysDateTime() + Extension);
    
    WriteToLog("Output File: " + Directory + FileName);
    File filepath = new File(Directory);
    // mkdirs returns false when the directory already exists, so the result is judged by exists()
    // rather than by the return value.
    filepath.mkdirs();
    if ( !filepath.exists() )
      throw new IOException("Cannot Create Output Directory:\n" +
                            "                      " + Directory);
    
    StreamOut[16] = new LineRecordOutputStream(new FileOutputStream(new File(Directory + FileName)),Directory,FileName);
    // The market code needs at least 3 characters, or substring throws
    // StringIndexOutOfBoundsException. For example, "A12" gives data group "I12".
    StreamOut[16].setDataGroup("I"+SysInfo.getTLG_MARKET().substring(1,3).trim());
    //Now create drop output stream
    StreamOut[6] = new AAA_Drop(new FileOutputStream(new File(OutputDirectory + AAADropFileName)),OutputDirectory,AAADropFileName);
    StreamOut[7] = new AAA_Err(new FileOutputStream(new File(OutputDirectory + AAAErrorFileName)),OutputDirectory,AAAErrorFileName);
    
  }
  /**
   * Close the input file.
   *
   * @throws IOException
   */
  public void CloseInputFile() throws IOException
  {
    if ( StreamIn != null )
      StreamIn.close();
  }
  
 
  /**
   * Remove the output files
   * created by this file.
   * @throws IOException
   */
  public void RemoveOutputFiles() throws IOException
  {
    WriteToLog("Removing Output Files ");  // log event

    // Streams already closed by CloseOutputFiles are closed again here before their files are
    // removed.
    for ( int i = 0; i < 20 && StreamOut != null; i++ )
    {
      if ( StreamOut[i] != null )
      {
        StreamOut[i].CloseFile();
        WriteToLog("Removing Output File: "+StreamOut[i].getFilePath()+StreamOut[i].getFileName());
        StreamOut[i].RemoveFile();
        StreamOut[i].RemoveDirectory();
      }
    }
    WriteToLog("Removing Output Files ........ OK");  // log event
  }
  
  /**
   * Close the output files
   * created by this file.
   * @throws IOException
   * @throws ACException
   */
  public void CloseOutputFiles() throws IOException,ACException
  {
    WriteToLog("Closing Output Files ");  // log event
    
    int i;
    for ( i = 0; i < 20 && StreamOut != null; i++ )
    {
      // The isOpen test keeps a stream that was closed and registered by an earlier call from
      // being registered again.
      if ( (StreamOut[i] != null) && (StreamOut[i].isOpen()) )
      {
        StreamOut[i].CloseFile();
        // Only files with records are registered as AC output files. Empty ones are deleted and
        // their slot cleared.
        if (StreamOut[i].getNumRecs() > 0) // if we have records written to this can, then update the AC PA file info
        {
          // add the DATA records to the PA dynamic file list.
          ACPARow newRow = new ACPARow();
          newRow.setHOST_NAME(acpaRow.getHOST_NAME());
          newRow.setFILE_NAME(StreamOut[i].getFileName());
          newRow.setFILE_PATH(StreamOut[i].getFilePath());
          newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
          newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
          if (StreamOut[i].GetFileAlias() != null)
            newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
          else
            newRow.setFPFC_CUR_FILE_ALIAS("AAA");
          newRow.setVOL_SER_ID(null);
          newRow.setREPRO_IND(acpaRow.getREPRO_IND());
          newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
          newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
          newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
          newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
          ac.createOutputFiles(newRow);
        }
        else
        {
          WriteToLog("Removing Empty Output File: "+StreamOut[i].getFilePath()+StreamOut[i].getFileName());
          StreamOut[i].RemoveFile();
          StreamOut[i].RemoveDirectory();
          StreamOut[i]=null;
        }
      }
    }
    // The shared data record is closed once per header and trailer group, after all of its output
    // files are done.
    AaaRec.close();
    WriteToLog("Closing Output Files ........ OK");  // log event
  }

  protected String getSwitchId()
  {
    return SwitchId;
  }
}
