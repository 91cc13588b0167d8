package InFiles;

import InFiles.OutputFiles.AAA_Drop;
import InFiles.OutputFiles.AAA_Err;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.AAA_Header;
import InFiles.RecordTypes.AAA_Split_Record;
import InFiles.RecordTypes.AAA_Trailer;
import InFiles.RecordTypes.Record;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;
import com.vallatra.properties.PropertiesReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

//***<T>*********************************************************************
// NAME
//   public class AAA_Split
//
// FUNCTION
//      Handles reading and processing of AAA split input files.
//      Writes the records into one output file per split market, plus
//      drop and error files.
//***<T>***********************************************************************

public class AAA_Split extends AAA implements OutputDests
{

  //Version control information
  public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:40:54  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name: v26_0 $";

  private String nextSwitch = null;
  protected static final String AAAErrorFileName = "AAA_SPLIT_ERROR";

//=========================================================================
// Constructor : Creates a generic AAA_Split object.
//=========================================================================
    public AAA_Split(ACPARow acRow)
                      throws ACException, SQLException, IOException
    {
        super(acRow);
        // All three records get the identifier of this run's control row. The test constructor
        // skips this step.
        updateAcpaIdentifier();
  }

  public AAA_Split(String FileName, String FileType) throws SQLException
  {
    //Specialized constructor for testing.
    super(FileName, FileType);
  }

  public void init() throws SQLException
  {
    // The split record class installed here is what OpenOutputFiles and WriteRecToFile cast AaaRec
    // to.
    AaaRec = new AAA_Split_Record();
    AaaHdr = new AAA_Header();
    AaaTlr = new AAA_Trailer();
   }

  public void updateAcpaIdentifier() throws SQLException
  {
      AaaRec.setMpsFileNumber(acpaRow.getIDENTIFIER());
      AaaHdr.setMpsFileNumber(acpaRow.getIDENTIFIER());
      AaaTlr.setMpsFileNumber(acpaRow.getIDENTIFIER());
 }

  public void OpenOutputFiles() throws IOException
    {
      //Get the properties reader
      PropertiesReader reader = new PropertiesReader();
      Properties props = null;

      //Determine the type of Unit Test, set the correct property location
      if(System.getProperty("UNIT")!=null){         
         props = reader.read("config/Properties.txt");
      } else {
         props = reader.readFromJar("/config/Properties.txt");
      }


    //Set the Next Switch ID
    nextSwitch = (String)props.get(AaaHdr.getField("hdr_switch_id").toString().trim() + "NextSwitch");

    AAA_Split_Record rec = (AAA_Split_Record)AaaRec;

    //Set the request switch Id from the AAA header
    rec.DefaultMessageSwitchId = AaaHdr.getField("hdr_switch_id").toString().trim();

    //Create the base path name.  This is built off the upload root
    //+ the data directory and then appended by the SwitchID
    //and then by the name of the input file without its extension.
    String path = SysInfo.getTLG_UP_ROOT() + System.getProperty("file.separator") +"data";
    // The path uses SwitchId, not the header switch id read above.
    path = path + System.getProperty("file.separator") + SwitchId + System.getProperty("file.separator");
    path = path + Utils.RemoveExtensionfromFileName(InFile.getName()) + System.getProperty(("file.separator"));
    OutputDirectory = path;
    StreamOut = new Output_File[20];

    // Index 0 of SplitMarkets is skipped. Market i writes <input name>.M0i, so abc.dat gives
    // abc.M01 for i = 1.
    for(int i = 1; i < SplitMarkets.length; i++)
    {
      int Dest = SplitMarkets[i];

      String FileName = Utils.RemoveExtensionfromFileName(InFile.getName()) + ".M0" + i;
      //Make sure we have write access to the output directory.
      File filepath = new File(OutputDirectory);
      filepath.mkdirs();
      // A missing directory is only logged. The FileOutputStream below then throws.
      if (!filepath.exists())
        WriteToLog("File Path Does not EXIST");

      StreamOut[Dest] = new LineRecordOutputStream( new FileOutputStream(new File(OutputDirectory+FileName)),
                                                         OutputDirectory, FileName);

    }

    StreamOut[6] = new AAA_Drop( new FileOutputStream(
                                        new File(OutputDirectory+"AAA_DROP")),
                                        OutputDirectory, "AAA_DROP");

    StreamOut[7] = new AAA_Err( new FileOutputStream(
                                        new File(OutputDirectory+AAAErrorFileName)),
                                        OutputDirectory, AAAErrorFileName);
    WriteToLog("Finishing opening output files");
  }


  public void CloseOutputFiles() throws IOException, ACException
  {
    int Index=0;
    //Loop through the out dest files and set the trailer information
    String TrailerCount = AaaTlr.getField("tlr_num_record").toString();
    String TrailerSwitch = AaaTlr.getField("tlr_switch_id").toString();
    WriteToLog("Closing Output files");
    for(int i = 0; i < 20; i++)
    {
      if (StreamOut[i] != null && StreamOut[i].isOpen())
      {
        if (StreamOut[i].getNumRecs() > 0)
        {
        if (i != 6 && i != 7)
        {
          //Write Trailer
          Field fld;
          fld = AaaTlr.getField("tlr_num_record");
          // getNumRecs already includes the header, and +1 adds this trailer. A header plus 10
          // records gives a count of 12, zero-padded to the field length.
          fld.setFieldData(Utils.PadStringBefore(Integer.toString(StreamOut[i].getNumRecs()+1), fld.getFieldLength(), "0"));
          AaaTlr.getField("tlr_switch_id").setFieldData(nextSwitch);
          StreamOut[i].WriteToFile(AaaTlr.getRecordBuf());
          RecsGenerated++;
          //Find the index for the split markets
          switch (i)
          {
          case 1:
            Index = 1;
            break;
          case 2:
            Index = 2;
            break;
          case 3:
            Index = 3;
            break;
          case 4:
            Index = 4;
            break;
          case 5:
            Index = 5;
            break;
          case 17:
            Index = 6;
            break;

          }            
          }
          StreamOut[i].CloseFile();
          ACPARow newRow = new ACPARow();

          newRow.setHOST_NAME(acpaRow.getHOST_NAME());
          newRow.setFILE_NAME(StreamOut[i].getFileName());
          newRow.setFILE_PATH(StreamOut[i].getFilePath());
          newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
          newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
          if (StreamOut[i].GetFileAlias() != null)
          {
              // The error stream's alias "AAA_ERROR" is registered as "AAASPLTERR". A stream with
              // no alias is registered as "AAASPLT".
              if (StreamOut[i].GetFileAlias().trim().compareTo("AAA_ERROR")==0)
                newRow.setFPFC_CUR_FILE_ALIAS("AAASPLTERR");
              else
                newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
          }else
            newRow.setFPFC_CUR_FILE_ALIAS("AAASPLT");
          newRow.setVOL_SER_ID(null);
          newRow.setREPRO_IND(acpaRow.getREPRO_IND());
          newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
          newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
            if (i != 6 && i != 7)
                newRow.setDATA_GROUP("M0" + Index);
            else
                newRow.setDATA_GROUP(SysInfo.getTLG_MARKET());

          newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());

          ac.createOutputFiles(newRow);

        }else
        {
          WriteToLog("Removing Empty Output File: " +
              StreamOut[i].getFilePath() + StreamOut[i].getFileName());
          StreamOut[i].RemoveFile();
          StreamOut[i].RemoveDirectory();
          StreamOut[i] = null;
        }
      }
    }
    //Reset trailer values
    AaaTlr.getField("tlr_switch_id").setFieldData(TrailerSwitch);
    AaaTlr.getField("tlr_num_record").setFieldData(TrailerCount);
    AaaRec.close();
    WriteToLog("Closing Output files .... OK");
  }

  public void WriteRecToFile(Record OutRec) throws IOException
  {
    int RecCnt = 0;

//Write message to all applicable output files.
boolean dest[] = OutRec.getDestination();
    for(int i = 0; i < SplitDests.length; i++)
    {
      int Dest = SplitDests[i];
      if (dest[Dest])
      {
if (processTntRow) {switch(Dest)  {
        case 1: tntRow.incrementColumn("Num of Records to M01");
                                break;
        case 2: tntRow.incrementColumn("Num of Records to M02");
                                break;
        case 3: tntRow.incrementColumn("Num of Records to M03");
                                break;
        case 4: tntRow.incrementColumn("Num of Records to M04");
                                break;
        case 5: tntRow.incrementColumn("Num of Records to M05");
                                break;
        case 17: tntRow.incrementColumn("Num of Records to M06");
                                break;

}
}


        switch(Dest)
        {

        //Write record to proper switch file.
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 17:

          RecCnt = StreamOut[Dest].getNumRecs();

          //If we have not yet written a record to the file
          //Change the switch id in the header before writing it.
          if (RecCnt == 0)
          {
            Field fld = AaaHdr.getField("hdr_switch_id");
            String swtch = fld.toString();
            fld.setFieldData(nextSwitch);
            StreamOut[Dest].WriteToFile(AaaHdr.getRecordBuf());
            fld.setFieldData(swtch);
            RecsGenerated++;
          }
          //Write the message.
          StreamOut[Dest].WriteToFile(OutRec.getRecordBuf());

          break;

        //Write the dropped record to the drop file.
        case 6:
          if(processTntRow == true)
          {
            // Only data records count as dropped. File headers and trailers sent to the drop file
            // do not.
            if(OutRec.isFileHeader() == false && OutRec.isFileTrailer() == false)
            {
              tntRow.incrementColumn("Num of Dropped Records");
            }
          }
          StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(), OutRec.getDropRecordLength());
          break;

        //Write the errored record to the error file.
        case 7:
          tntRow.incrementColumn("Num of Errored Records");
          //Write the error prefix and the Error Record to the Error File.
          StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(), OutRec.getErrorRecordLength());
          StreamOut[Dest].WriteToFile(OutRec.getRecordBuf());
          break;

        default:
          break;
        }


        if(processTntRow == true)
        {
          tntRow.incrementColumn("Total Number of Records Processed");
        }
      }

    }
  }

  /**
   * Each market file's count includes its own header and trailer, so 2 is subtracted per file.
   * Market files of 12 and 7 plus 3 drops give 12 + 7 + 3 - 4 = 18, which must equal
   * WR_REC_QUANTITY or ACException is thrown. Slots nulled as empty are not counted.
   */
  protected void CheckInputOutputBalances(ACPARow acpaRow)
                                        throws ACException
  {
    int recCnt = 0;

    WriteToLog("Check Input/Output Balances");
    for(int i = 0; i < 20; i++)
    {
      if (StreamOut[i] != null )
      {
        recCnt += StreamOut[i].getNumRecs();
        //If file is not error or drop, remove 2 record from the count
        //for the file header and file Trailer.
        switch( i )
        {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 17:
            recCnt-=2;
            break;
        default:
          break;
        }
      }
    }
if (acpaRow.getWR_REC_QUANTITY() != recCnt)
      throw new ACException(1, "AAA_Split", "checkInputOutputBalances()",
                            "Quantity reported to be written to output files ( "+recCnt+
                            " not equal to number of input records "+acpaRow.getWR_REC_QUANTITY()+" )", null);

    WriteToLog("Check Input/Output Balances ...... OK");
  }
}
