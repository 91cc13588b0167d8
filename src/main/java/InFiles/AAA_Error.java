/*
 * Reads an AAA error file in which each record carries an error prefix ahead of a normal AAA
 * record, and writes the records back out without the prefix, using the inherited AAA processing.
 * For each raw record, getSubRecType reads the type byte that follows the prefix and picks the
 * header, detail or trailer object. It copies the prefix into errBuf and the record part into
 * inBuf, then hands both buffers to that object. ProcessHeader opens the output files when the
 * header arrives. CloseOutputFiles registers each non-empty output through SetFileAlias and
 * deletes the empty ones, and PostFileProcess marks the control row complete.
 */
package InFiles;

import InFiles.InputFiles.VariableRecordNoBlockInputStream;
import InFiles.OutputFiles.AAA_Drop;
import InFiles.OutputFiles.AAA_Err;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.RecordTypes.AAA_Record;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.ConvRules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

//***<T>*********************************************************************
// NAME
//   public class AAA_Error
//
// FUNCTION
//      Handles reading and processing of AAA error files.  Strips the error
//      prefix from each record and writes the records to a new AAA output file.
//***<T>***********************************************************************

public class AAA_Error extends AAA implements OutputDests
{

  //Version control information
  public static final String LASTMODIFIEDDATE = "$Date:   28 Jan 2005 15:37:38  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * Both buffers are shared by every record, so each call to getSubRecType overwrites what the
   * previous record was given.
   */
  protected byte[] inBuf = null;
  protected byte[] errBuf =null;
  private String marketmachine = new String();

//=========================================================================
// Constructor : Creates a generic AAA_Error object.
//=========================================================================
    public AAA_Error(ACPARow acRow)
                      throws ACException, SQLException, IOException
    {

        super(acRow);

        // The prefix length comes from the REPORT-ER fact and defaults to 293 when there is no
        // row; it must be set before errBuf is sized, because errBuf holds exactly the prefix.
        MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
        if (FactRow == null)
           TypeOffSet = 293;
        else
           TypeOffSet = FactRow.getValueAsInt();

        // inBuf is sized to the detail record length, and header and trailer records are copied
        // into it using their own lengths, so they must not be longer than a detail record.
        inBuf = new byte[AaaRec.getRecordLength()];
        errBuf = new byte[TypeOffSet];
  }

  public AAA_Error(String FileName, String FileType) throws SQLException
  {
    super(FileName, FileType);

    // Same prefix-length lookup as the other constructor; the two must stay in step or records
    // will be split at different offsets.
    MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
    if (FactRow == null)
       TypeOffSet = 293;
    else
       TypeOffSet = FactRow.getValueAsInt();

    errBuf = new byte[TypeOffSet];
    inBuf = new byte[AaaRec.getRecordLength()];
  }

  public void OpenInputFile(String FileName, String FileType) throws Exception
  {
    WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");
    InFile = new File(FileName);
    // A missing or unreadable file is only logged here; the FileInputStream below is what actually
    // fails, by throwing FileNotFoundException.
    if (!InFile.exists() || !InFile.canRead())
      WriteToLog("Open Input File ........ FAILED");

    StreamIn = new VariableRecordNoBlockInputStream(new FileInputStream(InFile), FileType);
    StreamIn.SetRDWLength(4);
  }
  public Record getSubRecType(byte[] Rec) throws RecordException
  {
    // The type code sits just after the prefix: with the default offset of 293, byte 293 is 'H',
    // 'D' or 'T', and bytes 0 to 292 are the error prefix.
    Record rec = null;
    //Find the real record type at its offset into the record.
    if (Rec[TypeOffSet] == (byte)'H')
      rec = AaaHdr;
    else if (Rec[TypeOffSet] == (byte)'D')
      rec = AaaRec;
    else if (Rec[TypeOffSet] == (byte)'T')
      rec = AaaTlr;
    else
    {
      // Any other type byte rejects the whole record, and no buffers are touched.
      throw new RecordException( "Invalid Record Type: " +
                          (char)Rec[TypeOffSet]);
    }
    //Assign the real record to the buffer.
    for(int i = 0; i < rec.getRecordLength(); i++)
      inBuf[i] = Rec[i+TypeOffSet];
    //Put the header info into the error buffer.
    for( int i = 0; i < TypeOffSet; i++)
      errBuf[i] = Rec[i];
    //Initialize the error rec.
    rec.FillErrorBuffer(errBuf);
    // The error prefix is loaded before the record buffer is attached, and the same shared object
    // is returned for every record of that type.
    rec.setRecordBuffer(inBuf);
    
    return rec;
  }

  public void OpenOutputFiles() throws IOException
  {
    int Dest = 0;
    String PathSep = String.valueOf(SysInfo.getPathSeparator());
    WriteToLog("Opening Output files method in AAA");

    AAA_Record rec = (AAA_Record)AaaRec;
    // This default switch id comes from the file path and may be replaced below when the output
    // goes under physical/switch.
    rec.DefaultMessageSwitchId = ConvRules.convertFilePathtoSwitchID(acpaRow.getFILE_PATH());


   // Twenty slots are allocated so that the indexes match the shared destination numbering; only
   // slots 16, 6 and 7 are filled here.
   StreamOut = new Output_File[20];
//Build the directory and file name for each incoming message dest file.

    StringBuffer outPath = new StringBuffer(acpaRow.getFILE_PATH());
    OutputDirectory = (outPath.toString());
    /***
         if need to generate output into 'physical/switch/..',
         build the output path as
         data\'switch id'\input file (sans extension)
         ***/

    if (OutputDirectory.indexOf("physical/switch") >= 0)
    {
       // Output for physical/switch inputs is moved to upload root, then data, then switch id,
       // then the input file name without its extension, ending with a separator.
       outPath = new StringBuffer(SysInfo.getTLG_UP_ROOT());
       outPath.append(PathSep);
       outPath.append("data");
       outPath.append(PathSep);

//Use the switch id
if (SwitchId == null){
  // A switch id is derived from the file name only when none is set yet, and it then replaces the
  // path-based default.
  SwitchId = ConvRules.convertFileNametoSwitchID(acpaRow.getFILE_NAME());
  rec.DefaultMessageSwitchId = SwitchId;
}
outPath.append(SwitchId);
       outPath.append(PathSep);

       outPath.append(Utils.RemoveExtensionfromFileName(InFile.getName()));
       outPath.append(PathSep);

       OutputDirectory = (outPath.toString());


    }
    WriteToLog("Output Directory ---> " + OutputDirectory);
    String Directory = OutputDirectory + System.getProperty("file.separator");
    SysInfo.getTLG_MARKET();

    // The name is built as switch id, "_F" and the format, "_ID" and the identifier, "_T" and the
    // system date-time, then ".DAT"; the timestamp keeps reruns from reusing a name.
    String FileName = rec.DefaultMessageSwitchId + "_F"
        + acpaRow.getFPFC_FILE_FORMAT() + "_ID" + acpaRow.getIDENTIFIER() + "_T" + USCCDate.getSysDateTime()+".DAT";
    WriteToLog("Output File: " + Directory + FileName);

//Make sure we have write access to the output directory.
    File filepath = new File(Directory);
    // The return value of mkdirs is ignored; the existence check below is what detects a failure.
    filepath.mkdirs();
    if (!filepath.exists())
       throw new IOException("Cannot Create Output Directory:\n                      " +
                          Directory);
    // The data group is "I" followed by characters 1 and 2 of the market, so a market value whose
    // characters 1 and 2 are "AB" gives "IAB"; the market must be at least three characters long.
    StreamOut[16] = new LineRecordOutputStream( new FileOutputStream(new File(Directory+FileName)),
                                                         Directory, FileName);

    //Derive the data group for all records.
    StreamOut[16].setDataGroup(new StringBuffer().append("I").append(
            SysInfo.getTLG_MARKET().substring(1,3).trim()).toString());


    StreamOut[6] = new AAA_Drop( new FileOutputStream(
                                        new File(OutputDirectory+"AAA_DROP")),
                                        OutputDirectory, "AAA_DROP");

    StreamOut[7] = new AAA_Err( new FileOutputStream(
                                        new File(OutputDirectory+"AAA_ERROR")),
                                        OutputDirectory, "AAA_ERROR");

  }


        protected void PostFileProcess() throws ACException

        {
             // Input and written quantities are both set to RecsProcessed, because every input
             // record is passed through unchanged.
             acpaRow.setIN_REC_QUANTITY(RecsProcessed);
             acpaRow.setWR_REC_QUANTITY(RecsProcessed);
             acpaRow.setFILE_STATUS("CO");
        }


  public void CloseOutputFiles() throws IOException, ACException
  {
    WriteToLog("Closing Output Files ");
    // StreamOut stays null when no header was read, since only ProcessHeader opens the outputs;
    // the null check covers that case.
    for(int i = 0; i < 20 && StreamOut != null; i++)
    {
      if (StreamOut[i] != null && StreamOut[i].isOpen())
      {
        StreamOut[i].CloseFile();

        // A file is closed before its count is read; non-empty files are registered as new control
        // rows, and empty ones are deleted and their slots cleared.
        if (StreamOut[i].getNumRecs() > 0)
          SetFileAlias(i);
        else
        {
          WriteToLog("Removing Empty Output File: " +
              StreamOut[i].getFilePath() + StreamOut[i].getFileName());
          StreamOut[i].RemoveFile();
          StreamOut[i].RemoveDirectory();
          StreamOut[i] = null;
        }
      }
    }

    WriteToLog("Closing Output Files ........ OK");
  }


  protected void SetFileAlias(int i) throws ACException
  {
    ACPARow newRow = new ACPARow();

    newRow.setHOST_NAME(acpaRow.getHOST_NAME());
    newRow.setFILE_NAME(StreamOut[i].getFileName());
    newRow.setFILE_PATH(StreamOut[i].getFilePath());
    newRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
    newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
    // Streams without their own alias are registered under the alias "AAA".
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


  /**
   * The outputs are opened only here, so a file with no header record produces no output files.
   */
  protected void ProcessHeader(Record rec) throws ACException, IOException
  {

    WriteToLog("Open Output files");
    OpenOutputFiles();
    WriteToLog("Open Output files ........ OK");

  }

//Don't process physical records in an error file.
  protected void ProcessBeginPhysical() throws ACException
  {

  }

  protected void ProcessEndPhysical(Record rec) throws ACException
  {

  }

  public void checkSubRecType(Record CurRec) throws RecordException
  {

  }

  public void checkFileState() throws RecordException
  {

  }

  public static void main(String[] args)
  {
    try
    {
      SysInfo.init();
      // The command-line entry runs the file named in the first argument as type AAA and sends all
      // log output to a null writer.
      AAA_Error infile = new AAA_Error(args[0],"AAA");
      infile.setOutputMsgLog(new LogWriterNull());
      infile.start();
      infile.CloseInputFile();
    }catch (Exception e)
    {
      e.printStackTrace();
    }

  }
}
