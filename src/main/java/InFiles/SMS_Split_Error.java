/*
 * Splits a file of error records into per-market error files, a drop file and a general error
 * file. The records are variable-length with a 293-byte error prefix followed by the record type
 * byte. getSubRecType picks the header, detail or trailer layout and loads both parts of the
 * record into it. ProcessHeader opens every output file, so a header must arrive before
 * WriteRecToFile is called. CloseOutputFiles registers each non-empty file with audit-and-control
 * and deletes the empty ones, and PostFileProcess fails the file if the written count does not
 * match the records processed.
 */
package InFiles;

import InFiles.InputFiles.VariableRecordNoBlockInputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.SMS_Drop;
import InFiles.OutputFiles.SMS_Err;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;
import InFiles.RecordTypes.SMS_Split_Record;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SMS_Split_Error extends SMS_Split 
{
	public static final String
	LASTMODIFIEDDATE       = "$Date:   09 Sep 2005 15:06:30  $",
	LASTMODIFIEDVERSION    = "$Revision:   1.0.3.1  $",
	LASTMODIFIEDBY         = "$Author:   pvcs  $";	
	
	/**
	 * Holds the part of the current record from the type byte onward; it is sized to the detail
	 * record length.
	 */
	private byte[] inBuf = null;
	
	/**
	 * Holds the error prefix of the current record, the bytes before TypeOffSet.
	 */
	protected byte[] errBuf = null;
	
	/**
	 * Counts every flagged destination the records reach, up to the first market file for each
	 * record; CheckInputOutputBalances compares this count to the input.
	 */
	private int RecsWritten = 0;
	
	public SMS_Split_Error(ACPARow newAcpaRow) throws Exception
	{
		super(newAcpaRow);		
		
		init();
		// The type byte sits at offset 293, after the error prefix, so the prefix buffer is
		// exactly 293 bytes long.
		TypeOffSet = 293;	
		inBuf = new byte[SmsRec.getRecordLength()];
		errBuf = new byte[TypeOffSet];
		
		SMS_Split_Record rec = (SMS_Split_Record)SmsRec;
		rec.DefaultMessageSwitchId = Utils.GetSwitchfromFilePath(newAcpaRow.getFILE_PATH());
	}
	
	public void OpenInputFile(String pFileName, String pFileType) throws Exception
	{
	    WriteToLog("Opening file " + pFileName + " of type " + pFileType + " for input.");
	    InFile = new File(pFileName);
	    
	    // A missing or unreadable file is only logged here; the FileInputStream constructor below
	    // then throws FileNotFoundException.
	    if ( (!InFile.exists()) || (!InFile.canRead()))
	    {
	        WriteToLog("Open Input File ........ FAILED");
	    }
	    
		// unblocked variable-length records, each preceded by a 4-byte RDW
		StreamIn = 
		new VariableRecordNoBlockInputStream(new FileInputStream(InFile), pFileType);
		StreamIn.SetRDWLength(4);
	}
	
	public Record getSubRecType(byte[] Rec) throws RecordException
	{
		Record Current = null;
				
		// Determine record type
		if(Rec[TypeOffSet] == 72) // H
		{
			Current = SmsHdr;
		} else if(Rec[TypeOffSet] == 68) // D 
		{
			Current = SmsRec;
		} else if(Rec[TypeOffSet] == 84) // T
		{
			Current = SmsTlr;
		} else
		{
			throw new RecordException("Invalid Record Type: "+
					(char)Rec[TypeOffSet]);
		}

		// The record must hold at least TypeOffSet plus the chosen layout's length in bytes, or
		// this copy throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Current.getRecordLength(); i++)
			inBuf[i] = Rec[i + TypeOffSet];
		
		for (int i = 0; i < TypeOffSet; i++)
			errBuf[i] = Rec[i];
	
		Current.FillErrorBuffer(errBuf);
		Current.setRecordBuffer(inBuf);		
		
		return Current;
	}
	
	protected void ProcessHeader(Record Header) throws ACException, IOException
	{		
		WriteToLog("Open Output files");
		OpenOutputFiles();
		WriteToLog("Open Output files ........ OK");
				
	}
	
	public void OpenOutputFiles() throws IOException
	{		
		int Dest = 0;
		
		SwitchId = Utils.GetSwitchfromFilePath(acpaRow.getFILE_PATH());
		OutputDirectory = acpaRow.getFILE_PATH();
		StreamOut = new Output_File[20];
		
		// Index 0 of SplitMarkets is skipped. For i = 2 the file name ends in ".M02" and the data
		// group is "M02".
		for(int i=1; i<OutputDests.SplitMarkets.length; i++)
		{
			Dest = OutputDests.SplitMarkets[i];
			
			String FileName = "S" + SwitchId +
			"_" + "FSMS_ERROR_ID999999" + 
					"_T" + USCCDate.getSysDateTime() + ".M0" + i;
						
			File filepath = new File(OutputDirectory);
			// OutputDirectory is joined to the file name with no separator, so the stored path
			// must already end in one.
			filepath.mkdirs();
				
			if (!filepath.exists())
				WriteToLog("File Path Does not EXIST");
			
			StreamOut[Dest] = new SMS_Err(new FileOutputStream(
					new File(OutputDirectory+FileName)),
					OutputDirectory,FileName);
			
			StreamOut[Dest].setDataGroup("M0"+i);			
		}
		
		// Slots 6 and 7 are fixed to the drop file and the general error file, and they use fixed
		// names.
		StreamOut[6] = new SMS_Drop(new FileOutputStream(
				new File(OutputDirectory+"SMS_DROP")),
				OutputDirectory,"SMS_DROP");
		
		StreamOut[7] = new SMS_Err(new FileOutputStream(
				new File(OutputDirectory+"SMS_ERROR")),
				OutputDirectory,"SMS_ERROR");		
		
		WriteToLog("Finishing opening output files");
	}
	
	public void WriteRecToFile(Record OutRec) throws IOException
	{
		Output_File outFile;
		
		int Dest = 0;
		
		char delim = ',';
		
		boolean[] dest = OutRec.getDestination();
		
		if(TypeRecord.equalsIgnoreCase("PMG-100"))
			delim = '|';
		
					
		// RecsWritten is counted before the switch, so a flagged destination with no case still
		// adds to the count.
		for (int i = 0; i < OutputDests.SplitDests.length; i++) 
		{
			Dest = OutputDests.SplitDests[i];
			
			if(dest[Dest])  // if record dest != none
			{		
				RecsWritten++;
				
				// Determine Destination
				switch (Dest) 
				{
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 17:	
					SMS_Split_Record rec = (SMS_Split_Record)OutRec;
					
					// The rules fill the frame with this record's own fields; they also flag the
					// error file, so a market record returns once it is written.
					rec.ProcessErrorRules("0000");
					Field fld = rec.ER.getField("rdw");
					// The RDW value leaves out its own 4 bytes. With an error record length of 300
					// and a 120-byte delimited body it is 300 - 4 + 120 = 416.
					fld.setFieldData(OutRec.getErrorRecordLength()
							-4 + OutRec.getDelimitedRecordBuf(delim).length);
					
					outFile = StreamOut[Dest];
					outFile.WriteToFile(OutRec.getErrorRecordBuffer(),
							OutRec.getErrorRecordLength());
					
					outFile.WriteToFile(OutRec.getDelimitedRecordBuf(delim));
					// Only the first flagged market in SplitDests order gets the record, and any
					// later flags are never checked.
					return;

				case 6:
					outFile = StreamOut[Dest];
					outFile.WriteToFile(OutRec.getDropRecordBuffer(),
							OutRec.getDropRecordLength());
					break;
				case 7:
					outFile = StreamOut[Dest];
					outFile.WriteToFile(OutRec.getErrorRecordBuffer(),
							OutRec.getErrorRecordLength());
					outFile.WriteToFile(OutRec.getDelimitedRecordBuf(delim));	
					
					// Only general error-file writes add to the "MAF Errors" audit column.
					tntRow.incrementColumn("MAF Errors");
					break;
				
				default:					
					break;
				}
			}
		}
	}
	
	public void CloseOutputFiles() throws IOException, ACException
	{		
		int Index = 1;
		
		ACPARow newRow;
		
		WriteToLog("Closing Output files");
		
		// All 20 slots are scanned, and slots that were never opened or are already closed are
		// skipped.
		for (int i = 0; i < 20; i++) 
		{
			if(StreamOut[i] == null) continue;			
			if(!StreamOut[i].isOpen()) continue;	

			if(StreamOut[i].getNumRecs() > 0 )
			{
				StreamOut[i].CloseFile();		
				
				newRow = new ACPARow();
		        newRow.setHOST_NAME(acpaRow.getHOST_NAME());
		        newRow.setFILE_NAME(StreamOut[i].getFileName());
		        newRow.setFILE_PATH(StreamOut[i].getFilePath());       			
				newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
				// Market files keep this alias, while slots 6 and 7 replace it below. Only market
				// files carry a data group.
				newRow.setFPFC_CUR_FILE_ALIAS("SMSSPLTERRTRNS");
				
				if(i == 6)
					newRow.setFPFC_CUR_FILE_ALIAS("SMS_DROP");
				else if(i == 7)
					newRow.setFPFC_CUR_FILE_ALIAS("SMSSPLTERR");
										
				newRow.setVOL_SER_ID(null);
				newRow.setREPRO_IND(acpaRow.getREPRO_IND());
				newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
				newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
				
				if(i != 6 && i != 7)
					newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
																															
				Index++;
				newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
				ac.createOutputFiles(newRow);						
			} else
			{
				// An empty file is closed and then its file and directory are removed. The slot is
				// set to null so it is not handled again.
				WriteToLog("Removing Empty Output File: "+StreamOut[i].getFilePath()+
						StreamOut[i].getFileName());
				StreamOut[i].CloseFile();		
				StreamOut[i].RemoveFile();
				StreamOut[i].RemoveDirectory();
				StreamOut[i] = null;	
			}				
		}
		SmsRec.close();
		WriteToLog("Closing Output files .... OK");
	}
	
	/**
	 * These hooks do nothing, so no work is done at physical boundaries and no sub-record or
	 * file-state checks run.
	 */
	protected void ProcessBeginPhysical() throws ACException
	{			
	
	}
	protected void ProcessEndPhysical(Record PhyRec) throws ACException
	{		
	
	}
	
	public void checkFileState() throws RecordException
	{    	    	    	
    
    }
	
	public void checkSubRecType(Record CurRec) throws RecordException
	{            		
		
    }
	    
    protected void PostFileProcess() throws ACException 
    {		
		
		acpaRow.setIN_REC_QUANTITY(RecsProcessed);
		// The written quantity is set to the processed count, so the balance check compares
		// RecsProcessed with RecsWritten.
		acpaRow.setWR_REC_QUANTITY(RecsProcessed);
		
		CheckInputOutputBalances(acpaRow);
		
		// The "CO" status is reached only when the balance check does not throw.
		acpaRow.setFILE_STATUS("CO");
		
	}
	
	protected void CheckInputOutputBalances(ACPARow InputRow) throws ACException 
	{
        WriteToLog("Check Input/Output Balances");
        
        if (InputRow.getWR_REC_QUANTITY() != RecsWritten) 
        {
			throw new ACException(1, "SMS_Split",
					"checkInputOutputBalances()",
					"Quantity reported to be written to output files ( " + RecsWritten +
       				" not equal to number of input records " +
					InputRow.getWR_REC_QUANTITY(),
					null);
        }
        
        WriteToLog("Check Input/Output Balances ...... OK");
    }      	
}
