/*
 * Reads a QIS error report file in which each variable-length record is a fixed-size error prefix
 * followed by an embedded QIS header, detail or trailer record. getSubRecType splits each raw
 * record at TypeOffSet, giving the prefix to the chosen record through FillErrorBuffer and the
 * remainder through setRecordBuffer. Output streams are opened only in ProcessHeader, so
 * CloseOutputFiles must tolerate a missing stream array. On close, each output that holds records
 * is registered as a new audit-and-control row, and each empty one is deleted.
 */
package InFiles;

import InFiles.InputFiles.VariableRecordNoBlockInputStream;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.QIS_Drop;
import InFiles.OutputFiles.QIS_Err;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class QIS_Error extends QIS implements OutputDests
{
	public static final String LASTMODIFIEDDATE="$Date:   14 Apr 2004 15:12:58  $";
	public static final String LASTMODIFIEDVERSION="$Revision:   1.0.2.2  $";
	public static final String LASTMODIFIEDBY="$Author:   pvcs  $";

	/**
	 * Shared by every call to getSubRecType and overwritten on each call, so they hold only the
	 * most recently split record.
	 */
	protected byte[] inBuf=null;
	protected byte[] errBuf=null;
	private String marketmachine=new String();
	public QIS_Error(ACPARow acRow) throws ACException, SQLException, IOException
	{
		super(acRow);
		// The split point comes from the REPORT-ER reference fact, with 293 used when that row is
		// absent; errBuf is then sized to exactly that many prefix bytes.
		MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
		if (FactRow == null)
			TypeOffSet = 293;
		else
			TypeOffSet = FactRow.getValueAsInt();
		// Sized to the detail record's length, and relies on QISRec being set up by the superclass
		// constructor.
		inBuf= new byte[QISRec.getRecordLength()];
		errBuf=new byte [TypeOffSet];
	}

	public QIS_Error(String FileName, String FileType) throws SQLException
	{
		super(FileName, FileType);
		MafFactsRow FactRow = REFTABLE.MafFacts.GetRow("REPORT-ER");
		if (FactRow == null)
			TypeOffSet = 293;
		else
			TypeOffSet = FactRow.getValueAsInt();
		errBuf=new byte[TypeOffSet];
		inBuf=new byte[QISRec.getRecordLength()];
	}

	public void OpenInputFile(String FileName, String FileType) throws Exception
	{
		WriteToLog("Opening file "+FileName+" of type "+FileType+" for input.");
		InFile = new File(FileName);
		if(!InFile.exists() || !InFile.canRead())
			WriteToLog("Open Input File ........ FAILED");
		StreamIn = new VariableRecordNoBlockInputStream (new FileInputStream(InFile), FileType);
		// Each input record is preceded by a 4-byte length descriptor, which the stream consumes.
		StreamIn.SetRDWLength(4);
	}

	public Record getSubRecType(byte [] Rec) throws RecordException
	{
		Record rec=null;
		// The type byte is the first byte after the prefix. For example, with TypeOffSet 293, byte
		// 293 selects the record, bytes 0 to 292 go to errBuf, and bytes from 293 onward go to
		// inBuf. Any byte other than H, D or T rejects the record.
		if (Rec[TypeOffSet] == 'H')
			rec=QISHdr;
		else if (Rec[TypeOffSet] == 'D')
			rec=QISRec;
		else if (Rec[TypeOffSet] == 'T')
			rec=QISTlr;
		else
			throw new RecordException("Invalid Record Type: " +(char)Rec[TypeOffSet]);
		for (int i = 0; i < rec.getRecordLength(); i++){
			inBuf[i] = Rec[i+TypeOffSet];
		}
		for(int i=0; i <  TypeOffSet; i++)
			errBuf[i]=Rec[i];
		rec.FillErrorBuffer(errBuf);
		rec.setRecordBuffer(inBuf);
		return rec;
	}

	public void  OpenOutputFiles() throws IOException
	{
		int Dest = 0;
		String PathSep=String.valueOf(SysInfo.getPathSeparator());
		WriteToLog("Opening Output files method in QIS");
		StreamOut = new Output_File[20];
		// Output defaults to the input row's FILE_PATH, but any path containing physical/switch is
		// redirected to TLG_UP_ROOT/data/QIS/<input name without extension>/. That needs InFile,
		// so OpenInputFile must run first.
		StringBuffer outPath=new StringBuffer(acpaRow.getFILE_PATH());
		OutputDirectory =outPath.toString();
		if(OutputDirectory.indexOf("physical/switch") >=0){
			outPath=new StringBuffer(SysInfo.getTLG_UP_ROOT());
			outPath.append(PathSep).append("data");
			outPath.append(PathSep).append("QIS");
			outPath.append(PathSep).append(Utils.RemoveExtensionfromFileName(InFile.getName()));
			outPath.append(PathSep);
			OutputDirectory =outPath.toString();
		}
		WriteToLog("Output Directory ---> "+OutputDirectory);
		String Directory = OutputDirectory + SysInfo.getPathSeparator();
		String DataGroup = SysInfo.getTLG_MARKET();
		String FileName = "QIS_F"+acpaRow.getFPFC_FILE_FORMAT()+"_ID"+acpaRow.getIDENTIFIER()+"_T"+ USCCDate.getSysDateTime() + ".DAT";
		WriteToLog("Output File: "+Directory+FileName);
		java.io.File filepath=new File(Directory);
		filepath.mkdirs();
		if(!filepath.exists())
			throw new IOException("Cannot Create Output Directory:\n                      "+Directory);
		StreamOut[16] = new LineRecordOutputStream(new FileOutputStream(new File(Directory+FileName)), Directory, FileName);
		// Keeps the characters at indexes 1 and 2 of the market code, so market ABC gives data
		// group IBC; a market code shorter than 3 characters throws.
		StreamOut[16].setDataGroup("I"+SysInfo.getTLG_MARKET().substring(1,3).trim());
		// Only slots 6, 7, 16 and 18 of the 20 are filled, and the drop and error file names are
		// appended directly to OutputDirectory.
		StreamOut[6] = new QIS_Drop(new FileOutputStream(new File( OutputDirectory + "QIS_DROP")),OutputDirectory, "QIS_DROP");		
		StreamOut[7] = new QIS_Err(new FileOutputStream(new File( OutputDirectory +"QIS_ERROR")),OutputDirectory, "QIS_ERROR");
		String MarsOutputFileName="e_employee_trn_"+ DataGroup+"_"+ USCCDate.getSysDateTime() +"_" + acpaRow.getIDENTIFIER() + ".DAT";
		StreamOut[18] = new LineRecordOutputStream(new FileOutputStream(new File(Directory+MarsOutputFileName)), Directory, MarsOutputFileName);
		StreamOut[18].setDataGroup("MARS");
	}

	protected void PostFileProcess()  throws ACException
	{
		// Input and written counts are both set to RecsProcessed, and the file is marked with
		// status CO.
		acpaRow.setIN_REC_QUANTITY(RecsProcessed);
		acpaRow.setWR_REC_QUANTITY(RecsProcessed);
		acpaRow.setFILE_STATUS("CO");
	}

	public void CloseOutputFiles() throws IOException, ACException
	{
		WriteToLog("Closing Output Files ");
		for(int i = 0; i < 20; i++)
		{
			// StreamOut is still null when no header was processed, so the whole array is guarded
			// as well as each slot.
			if (StreamOut!=null&&StreamOut[i]!= null && StreamOut[i].isOpen()){
				StreamOut[i].CloseFile();
				// The count is read after CloseFile, so it reflects everything written. Empty
				// outputs lose their file, their directory and their slot.
				if (StreamOut[i].getNumRecs() > 0)
					SetFileAlias(i);
				else
				{
					WriteToLog("Removing Empty Output File: "+StreamOut[i].getFilePath()+StreamOut[i].getFileName());
					StreamOut[i].RemoveFile();
					StreamOut[i].RemoveDirectory();
					StreamOut[i]= null;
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
		// The new row's current program is the input row's next program, and its alias falls back
		// to QIS when the stream gives none.
		newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
		if ( StreamOut[i].GetFileAlias() != null)
			newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
		else
			newRow.setFPFC_CUR_FILE_ALIAS("QIS");
		newRow.setVOL_SER_ID(null);
		newRow.setREPRO_IND(acpaRow.getREPRO_IND());
		newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
		newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
		newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
		newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
		// Registers the new row through the audit-and-control object `ac`.
		ac.createOutputFiles(newRow);
	}

	protected void ProcessHeader(Record rec) throws ACException, IOException {
		WriteToLog("Open Output files");
		OpenOutputFiles();
		WriteToLog("Open Output files ........ OK");
	}

	protected void ProcessBeginPhysical() throws ACException { }

	protected void ProcessEndPhysical(Record rec) throws ACException { }

	public void checkSubRecType(Record CurRec) throws RecordException { }

	public void checkFileState() throws RecordException{ }

	public static void main(String[] args)
	{
		try{
			SysInfo.init();
			// Takes the file name from the first argument, with log output discarded through
			// LogWriterNull. Any failure, including a missing argument, is only printed as a stack
			// trace.
			QIS_Error infile = new QIS_Error(args[0],"QIS");
			infile.setOutputMsgLog(new LogWriterNull());
			infile.start();	//line that starts Everything..
			infile.CloseInputFile();
		}catch(Exception e){e.printStackTrace();}
	}
}
