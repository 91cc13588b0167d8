/*
 * Splits an XML billing feed into per-market output files plus drop and error files. SAX
 * end-element events for BR, HEADER and TRAILER elements collect field values through WriteRecord
 * into one reused record object of each kind. checkSubRecType checks each record's place in the
 * file, and WriteRecToFile copies the record to every output slot its destination flags select.
 * OpenOutputFiles fills the StreamOut slots and must run before any record is written; Init calls
 * it from both constructors. CloseOutputFiles adds trailers and registers or deletes files,
 * CheckInputOutputBalances compares written counts with the reported quantity, and getReturnCode
 * reports whether any record failed.
 */
package InFiles;

import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.QIS_Drop;
import InFiles.OutputFiles.QIS_Err;
import InFiles.RecordTypes.QIS_Header;
import InFiles.RecordTypes.QIS_Split_Record;
import InFiles.RecordTypes.QIS_Trailer;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class QIS_Split extends XmlSaxParser_db implements OutputDests
{
  public static final String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 09:37:02  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.19  $";
  public static final String LASTMODIFIEDBY      = "$Author:   dev01  $";
  public static final String SOURCETAG           = "$Name$";

  /**
   * When checkSubRecType raises a RecordException, these messages follow INV_RECORD_STATE and the
   * current RecsProcessed count.
   */
  private static final String INV_RECORD_STATE   = "Invalid Record State, Record Number: ";
  private static final String NO_HEADER          = "Invalid Record State: First Record in File Should be a Header Record";
  private static final String NO_FILE_HEADER     = " First Record in File Should be a File Header Record";
  private static final String NON_DATA_RECORD    = "Invalid Record State: Header Record Followed by Non Data Record";
  private static final String MISSING_TRAILER    = "Invalid Record State: Data Record Followed by Non Trailer Record";
  private static final String NON_HEADER         = "Invalid Record State: Trailer Record Followed by Non Header Record";
  private static final String UNKNOWN_STATE      = "Invalid Record State: An unknown Record State has occurred";


  /**
   * State codes for checkSubRecType. Only NoRecord, FileHeader, Regular and FileTrailer are ever
   * assigned here.
   */
  protected static final int NoRecord      = 0;
  protected static final int FileHeader    = 1;
  protected static final int Header        = 2;
  protected static final int Trailer       = 3;
  protected static final int Regular       = 4;
  protected static final int FileTrailer   = 5;


  /**
   * Init builds one instance of each record kind, and it is reused for every element of that kind.
   * WriteRecord fills its fields and endElement sends it on.
   */
  private Record                    QHeader           = null;
  private Record                    QRegular          = null;
  private Record                    QTrailer          = null;

  private String                    RecordBuff        = null;
  /**
   * WriteRecord sets these flags when it sees the BR, HEADER or TRAILER tag, and endElement clears
   * them. They decide which record later field values go to.
   */
  private boolean                   isHeader          = false;
  private boolean                   isBilling         = false;
  private boolean                   isTrailer         = false;
  /**
   * Becomes 3 when any record fails in endElement; getReturnCode turns that into an exception.
   */
  private int                       rc                = 1;
  /**
   * Starts at NoRecord, so the first record checked must be a file header.
   */
  protected int                     state             = NoRecord;

  protected static final String     SwitchId              = "QIS_SPLIT";
  protected static final String     QISDropFileName       = "QIS_DROP";
  protected static final String     QISErrorFileName      = "QIS_SPLIT_ERROR";
  protected static final String     OutputStartDirectory  = "data";
  protected String                  OutputDirectory;
  /**
   * Twenty slots indexed by destination number: 1 to 5 and 17 are market files, 6 is the drop file
   * and 7 the error file. Slots that are never opened stay null.
   */
  protected Output_File[]           StreamOut             = null;

  public QIS_Split(ACPARow acRow) throws ACException, IOException {
    super(acRow);
    Init();
  }

  public QIS_Split(String FileName, String FileType) throws IOException {
    super(FileName,FileType);
    Init();
  }

  /**
   * Builds the three record objects and opens the output files. SQL and IO failures are wrapped in
   * RuntimeException, so the constructor fails. Opening relies on InputFile already being set by
   * the superclass constructor.
   */
  public void Init() {
    SysInfo.init();

    try {
     QRegular = new QIS_Split_Record();
     QHeader = new QIS_Header();
     QTrailer = new QIS_Trailer();
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
    try {
     OpenOutputFiles();
    }catch (IOException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * For each open slot with records, a market file first gets a trailer whose TRC field is the
   * record count plus one, so the trailer counts itself. For example, a header and three data
   * records give 5, zero-padded to the field length. Each such file is then closed and registered
   * through ac.createOutputFiles. Empty files are deleted with their directory, and the slot is
   * set to null.
   */
  public void CloseOutputFiles() throws IOException, ACException
  {
  int                    Index     =      0;
  Field                  fld;



  QTrailer.getField("TRC").toString();
  this.WriteToLog("Closing Output files");

    for (int i=0;i<20;i++) {
      if (StreamOut[i] != null && StreamOut[i].isOpen()) {
            if (StreamOut[i].getNumRecs()>0) {
                // 6 is the drop file, 7 the error file; neither gets a trailer
                if (i!=6 && i!=7) {
                    fld = QTrailer.getField("TRC");
                    fld.setFieldData(Utils.PadStringBefore(Integer.toString(StreamOut[i].getNumRecs()+1),fld.getFieldLength(),"0"));
                    StreamOut[i].WriteToFile(QTrailer.getRecordBuf());
                    RecsGenerated++;
                    // Maps the slot to a market number for the data group: slots 1 to 5 keep their
                    // number and slot 17 becomes 6, giving groups M01 to M06.
                    switch (i) {
                       case 1:  Index = 1; break;
                       case 2:  Index = 2; break;
                       case 3:  Index = 3; break;
                       case 4:  Index = 4; break;
                       case 5:  Index = 5; break;
                       case 17: Index = 6; break;
                    }
                }
                StreamOut[i].CloseFile();
                ACPARow newRow = new ACPARow();
                newRow.setHOST_NAME(acpaRow.getHOST_NAME());
                newRow.setFILE_NAME(StreamOut[i].getFileName());
                newRow.setFILE_PATH(StreamOut[i].getFilePath());
                newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
                newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                // The alias QIS_ERROR is registered as QISSPLTERR, and a file without an alias as
                // QISSPLT.
                if (StreamOut[i].GetFileAlias() != null) {
                   if (StreamOut[i].GetFileAlias().trim().compareTo("QIS_ERROR") == 0) {
                      newRow.setFPFC_CUR_FILE_ALIAS("QISSPLTERR");
                   } else {
                     newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
                   }
                } else {
                  newRow.setFPFC_CUR_FILE_ALIAS("QISSPLT");
                }
                newRow.setVOL_SER_ID(null);
                newRow.setREPRO_IND(acpaRow.getREPRO_IND());
                newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
                newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
                if (i!=6 && i!=7) {
                   newRow.setDATA_GROUP("M0"+Index );
                } else {
                   newRow.setDATA_GROUP(SysInfo.getTLG_MARKET());
                }
                newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
                ac.createOutputFiles(newRow);
            } else {
                this.WriteToLog("Removing Empty Output File: "+StreamOut[i].getFilePath()+StreamOut[i].getFileName());
                StreamOut[i].RemoveFile();
                StreamOut[i].RemoveDirectory();
                StreamOut[i] = null;
            }
      }
    }
    this.WriteToLog("Closing Output files .... OK");
  }

  /**
   * Sums the record counts of all non-null slots and subtracts two per market file for its header
   * and trailer, so only data records are compared with the row's write quantity. For example, M01
   * reporting 5 records and a drop file with 1 gives 4. A mismatch throws ACException. The
   * parameter hides the field of the same name.
   */
  protected void CheckInputOutputBalances(ACPARow acpaRow) throws ACException
  {
  int recCnt = 0;

   WriteToLog("Check Input/Output Balances");
   for (int i = 0; i < 20; i++) {
       if (StreamOut[i] != null) {
         recCnt += StreamOut[i].getNumRecs();
         // market files carry a header and a trailer besides the data records
         switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 17: recCnt -= 2;
         }
       }
   }

   if (acpaRow.getWR_REC_QUANTITY() != recCnt) {
   throw new ACException(1,"QIS_Split","checkInputOutputBalances()","Quantity reported to be written to output files ( "+
                                                                    recCnt+ " not equal to number of input records) "+acpaRow.getWR_REC_QUANTITY(),
                                                                    null);
   }

   WriteToLog("Check Input/Output Balances ...... OK");
  }

  /**
   * At the end of a BR, TRAILER or HEADER element, the pending text goes to WriteRecord, the
   * buffer is emptied and the routing flags are cleared. The matching record is then checked
   * against the record order, processed and written. Any failure is logged and sets rc to 3
   * without stopping the parse; other element names do nothing here.
   */
  public void endElement(String uri, String name, String qName){

    if (name.compareTo("BR") == 0) {
            try {
                WriteRecord(tag,inputRecord.toString());
                inputRecord.delete(0,inputRecord.length());
             } catch (Exception ex) {
                ex.printStackTrace(LogOut.getPrintWriter());
             }
              isBilling = false;
              isTrailer = false;
              isHeader = false;
              // Fixed record id and identifier values are set before ProcessRules, which runs only
              // for BR records.
              QRegular.SetRecordField("RECID", "DRQIS ");
              QRegular.SetRecordField("ACPA_IDENTIFIER", "XXXXXXXXX");
          try {
              PreRecordProcess();
                   QRegular.ProcessRules();
                   RecsProcessed++;
                   checkSubRecType(QRegular);
                   WriteRecToFile(QRegular);
          }
          catch (Exception ex) {
            ex.printStackTrace(LogOut.getPrintWriter());
            rc = 3;
          }
      } else if (name.compareTo("TRAILER") == 0) {
      try {
                      WriteRecord(tag,inputRecord.toString());
                      inputRecord.delete(0,inputRecord.length());
             } catch (Exception ex) {
                ex.printStackTrace(LogOut.getPrintWriter());
             }
              isBilling = false;
              isHeader  = false;
              isTrailer = false;
        try {
          PreRecordProcess();
          // The trailer gets no rule processing; ProcessTrailer runs after the order check and
          // before the write.
          QTrailer.SetRecordField("RECID","TRQIS ");
          QTrailer.SetRecordField("TSID","QISS");
          RecsProcessed++;
          checkSubRecType(QTrailer);
          ProcessTrailer(QTrailer);

          WriteRecToFile(QTrailer);
              isTrailer = false;
        }
        catch (Exception ex) {
          ex.printStackTrace(LogOut.getPrintWriter());
          rc = 3;
        }
      } else if (name.compareTo("HEADER") == 0) {

          try {
                      WriteRecord(tag,inputRecord.toString());
                      inputRecord.delete(0,inputRecord.length());
             } catch (Exception ex) {
                ex.printStackTrace(LogOut.getPrintWriter());
             }
            isBilling = false;
            isTrailer = false;
            isHeader  = false;
        // HSID is QISS here. WriteRecToFile swaps it to "QIS " only while copying the header to
        // the top of a market file.
        QHeader.SetRecordField("HSID","QISS");
        QHeader.SetRecordField("RECID", "HRQIS ");
        try {
          // For headers, the order check runs before PreRecordProcess, and RecsProcessed only
          // grows after the write, so a failing header is not counted.
          checkSubRecType(QHeader);
          PreRecordProcess();

            ProcessHeader(QHeader);

          WriteRecToFile(QHeader);
          isHeader = false;
          RecsProcessed++;
        }
        catch (Exception ex) {
          ex.printStackTrace(LogOut.getPrintWriter());
          rc = 3;
        }
      }

  }

  //------------------------------------------------------------------------------
  //       Main method that routes the billing information to the correct method
  //       depending on whether the information is intended for a BR, Trailer,
  //       or Header record
  //------------------------------------------------------------------------------

  protected void WriteRecord(String name, String Output) throws Exception
  {

        // Element names only set the routing flags and return. Any other name is a field for the
        // record whose flag is set, and it is ignored when no flag is set; blank values become
        // "0".
        Output = Output.trim();

        if (name.compareTo("BR")==0) {
            isBilling = true;
            isTrailer = false;
            isHeader  = false;
    return;
        } else if (name.compareTo("TRAILER") == 0) {
            isBilling = false;
            isTrailer = true;
            isHeader  = false;
    return;
        } else if (name.compareTo("HEADER") == 0) {
            isBilling = false;
            isTrailer = false;
            isHeader  = true;
    return;
        }


        if (isBilling || isHeader || isTrailer)
        {
                if (Output.trim().length()==0) Output = "0";

      // In DP, PR and AP values, '+' becomes a space and is not trimmed again, so "+12.50" is
      // stored as " 12.50".
      if (name.compareTo("DP")==0 || name.compareTo("PR")==0 || name.compareTo("AP")==0) Output=Output.replace('+',' ');

        if (isBilling)
      {
                    // Short SID values are left-padded with zeros to 15 characters, so "123"
                    // becomes "000000000000123".
                    if (name.equals("SID") && Output.length()<15) Output = Utils.PadStringBefore(Output, 15, "0");

            try {
                   // A NullPointerException from setting a BR field is swallowed and that field is
                   // skipped; header and trailer fields have no such guard.
                   QRegular.SetRecordField(name,Output);
            } catch (java.lang.NullPointerException ex) {
            }

        } else if (isHeader)
          {
              QHeader.SetRecordField(name,Output);
          } else if (isTrailer)
              {
                  QTrailer.SetRecordField(name,Output);
              }

        }

  }

  public void OpenOutputFiles() throws IOException
  {

        int                Dest          =    0;
        // With no "/" in InputFile, lastIndexOf gives -1 and the whole name is used.
        String             lastname      = InputFile.substring(InputFile.lastIndexOf("/")+1);
        // The directory is the upload root, then data, then QIS_SPLIT, then the input name passed
        // through Utils.RemoveExtensionfromFileName.
        String             path          = SysInfo.getTLG_UP_ROOT()+SysInfo.getPathSeparator()+OutputStartDirectory;

        path = path + SysInfo.getPathSeparator()+SwitchId+SysInfo.getPathSeparator();
        path = path + Utils.RemoveExtensionfromFileName(lastname)+SysInfo.getPathSeparator();

        OutputDirectory = path;



        
        StreamOut = new Output_File[20];

        // Starting at 1 skips SplitMarkets[0]. The .M0 suffix uses the loop index while the slot
        // comes from SplitMarkets, so a file's name and its slot number can differ.
        for (int i=1;i<SplitMarkets.length;i++)
        {
            Dest = SplitMarkets[i];
            String FileName1 = Utils.RemoveExtensionfromFileName(lastname) +".M0"+i;
            File filepath         = new File(OutputDirectory);
            // If the directory is still missing this is only logged, and the FileOutputStream
            // below then fails with an IOException.
            filepath.mkdirs();
            if (!filepath.exists()) {
                WriteToLog("File Path Does not EXIST");
            }
            StreamOut[Dest] = new LineRecordOutputStream(
            new FileOutputStream(
                new File(OutputDirectory+FileName1)),
                                 OutputDirectory,FileName1
            );


        } ;
        // Drop and error files are always opened at slots 6 and 7, whatever SplitMarkets holds.
        StreamOut[6] = new QIS_Drop(
            new FileOutputStream(
                new File(OutputDirectory+QISDropFileName)),OutputDirectory,QISDropFileName
            );
        StreamOut[7] = new QIS_Err(
            new FileOutputStream(
            new File(OutputDirectory+QISErrorFileName)),OutputDirectory,QISErrorFileName
        );

        WriteToLog("Finishing opening output files");
  }

  /**
   * Walks each destination number in SplitDests whose flag is set in the record's destination
   * array and writes the record to that slot. One record can reach several files and raises the
   * total-processed counter once per destination. Drop and error files get the record's drop or
   * error buffer with its length; the error file then also gets the full record.
   */
  public void WriteRecToFile(Record OutRec) throws IOException
  {
        int                    Dest               =    0, RecCnt;
        Field                  fld;
        String                 swtch;
        boolean[]              dest               =    OutRec.getDestination();

           for (int i=0;i<SplitDests.length;i++)
           {
            Dest = SplitDests[i];
            if (dest[Dest]==true) {

              // Only the per-market counters depend on processTntRow; the drop, error and total
              // counters are incremented regardless.
              if (processTntRow) {
                switch (Dest) { // Set TNT Counters
                  case 1:  tntRow.incrementColumn("Num of Records to M01"); break;
                  case 2:  tntRow.incrementColumn("Num of Records to M02"); break;
                  case 3:  tntRow.incrementColumn("Num of Records to M03"); break;
                  case 4:  tntRow.incrementColumn("Num of Records to M04"); break;
                  case 5:  tntRow.incrementColumn("Num of Records to M05"); break;
                  case 17: tntRow.incrementColumn("Num of Records to M06"); break;
                }
              }

              switch (Dest) {
          case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 17:
                    RecCnt = StreamOut[Dest].getNumRecs();

                    // first record of a market file is preceded by the header
                    if (RecCnt ==0) {
                        fld = QHeader.getField("HSID");
                        swtch= fld.toString();
                        fld.setFieldData("QIS ");
                        StreamOut[Dest].WriteToFile(QHeader.getRecordBuf());
                        // Restoring HSID keeps QISS on the header record itself for its own write.
                        fld.setFieldData(swtch);
                        RecsGenerated++;
                    }

                    StreamOut[Dest].WriteToFile(OutRec.getRecordBuf());
                    break;
                case 6:
                    tntRow.incrementColumn("Num of Dropped Records");
                    StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(),
                                        OutRec.getDropRecordLength());
                    break;
                case 7:
                    tntRow.incrementColumn("Num of Errored Records");
                    StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(),
                                        OutRec.getErrorRecordLength());
                    StreamOut[Dest].WriteToFile(OutRec.getRecordBuf());
                    break;
         default:
                    break;
              }
              // Increment Total # Recs Processed TNT Counter
              tntRow.incrementColumn("Total Number of Records Processed");
            }
        }
  }

  /**
   * Registers the input as a physical file of type QIS stamped with the current system date and
   * time, then reads its row back into AcpRow. The read must follow the define.
   */
  protected void ProcessBeginPhysical() throws ACException{
    ac.definePhysicalFile(acpaRow.getIDENTIFIER(), "QIS", USCCDate.getSysDateTime(),acpaRow.getVOL_SER_ID(),"T");
    AcpRow = ac.GetAcPhysicalFilesRow(acpaRow.getIDENTIFIER());
  }

  public void WriteToLog(String msg) {
    LogOut.println(msg);
  }


  /**
   * Throws only if some record failed in endElement; otherwise it returns normally.
   */
  public void getReturnCode() throws Exception
  {
      if (rc==3) {
          throw new Exception("Thread has finished in Error");
      }
  }


  /**
   * The first record must be a file header, and the next must not be a header or trailer. Regular
   * records are then accepted until a file trailer, while a file header in Regular throws. Since
   * FileTrailer has no case, any record after the file trailer throws with UNKNOWN_STATE. Headers
   * and trailers that are not file-level leave the state at Regular.
   */
  public void checkSubRecType(Record CurRec) throws RecordException
  {
    switch (state)
    {
      case NoRecord   :   if (CurRec.isFileHeader()) {
                            state = FileHeader;
                          } else {
                          throw new RecordException(INV_RECORD_STATE+RecsProcessed+": "+NO_FILE_HEADER);
                          }
                          break;
      case FileHeader   : if (CurRec.isHeader() || CurRec.isTrailer()) {
                            throw new RecordException(INV_RECORD_STATE+RecsProcessed+": "+NON_DATA_RECORD);
                          } else {
                            state = Regular;
                          }
                          break;
      case Regular     :  if (CurRec.isFileTrailer()) {
                            state = FileTrailer;
                          } else if (CurRec.isFileHeader()) {
                            throw new RecordException(INV_RECORD_STATE+RecsProcessed+": "+MISSING_TRAILER);
                          }
                          break;
      default          :  throw new RecordException(INV_RECORD_STATE+RecsProcessed+": "+UNKNOWN_STATE);

    }
  }

  public static void main(String[] args)
  {
        try {
            // args[0] is the input file path. Any failure here, including a missing argument, is
            // reported and ends with a non-zero status.
            QIS_Split parser = new QIS_Split(args[0],"QISSPLT");
            parser.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
  }

}
