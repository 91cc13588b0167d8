package InFiles;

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
import com.vallatra.AuditAndControl.TntStatisticalTable;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Input QIS File for
 * TLG
 * Service Bureau
 * and tlg market
 * 
 */
public class QIS_Split_Error extends QIS_Error {
	
	public static final String LASTMODIFIEDDATE = "$Date:   25 Feb 2004 14:27:32  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name: v26_0 $";
	protected static final String QISErrorFileName = "QIS_SPLIT_ERROR";
	protected static final String SwitchId = "QIS_SPLIT";
	private byte [] Tmpbuf = null;
	/**
	 * General Constructor
	 *
	 */
	public QIS_Split_Error(ACPARow acRow) throws ACException, java.sql.SQLException, IOException{
		super(acRow);
		
	}
	public QIS_Split_Error(String FileName, String FileType) throws java.sql.SQLException {
	
		super(FileName, FileType);
	
	}
	/**
	 * init - instantiate the Qis Record and trailer
	 * 
	 */
	public void init() {
		SysInfo.init();
		try{
		QISRec = new QIS_Split_Record();
		QISHdr = new QIS_Header();
		QISTlr = new QIS_Trailer();
		}catch(java.sql.SQLException e){
			throw new RuntimeException("Unable to build QIS record templates", e);
		}
	}
	/**
	 * OpenOutputFiles - open the files for writting.
	 * 
	 */

	public void OpenOutputFiles()
		throws IOException {

		int Dest = 0;
		String Pathsep = String.valueOf(SysInfo.getPathSeparator());

		WriteToLog("Opening Output files method in QIS");
		// Create an output stream store a handle in output object

		StreamOut = new Output_File[20];

		//Directory path
		StringBuffer outPath = new StringBuffer(acpaRow.getFILE_PATH());

		OutputDirectory = outPath.toString();
		
		WriteToLog("Output Directory ---> " + OutputDirectory);
	
		String Directory = OutputDirectory+SysInfo.getPathSeparator();
		String FileName = "";

		SysInfo.getTLG_MARKET();
		//build a file path string
		File filepath = new File(Directory);
	
		//Create the directories incuding the parent
		filepath.mkdirs();

		//Get the last name of the file
		String lastname = InputFile.substring(InputFile.lastIndexOf("/")+1);
	
		// one error file per split market
		for(int i =1; i < OutputDests.SplitMarkets.length; i++) {
	
			
			Dest = OutputDests.SplitMarkets[i];
			// The extension is removed from the last path segment, found after the final "/".
			FileName = new StringBuffer().append(Utils.RemoveExtensionfromFileName(lastname)).append(".M0").append(i).toString();
			if (!filepath.exists()) WriteToLog("File Path Does not EXIST");
			StreamOut[Dest] =
				new QIS_Err(
					new java.io.FileOutputStream(
						new File(OutputDirectory + FileName)), OutputDirectory, FileName);
															  
		}
	
		//processing the drop and error files.
		StreamOut[6] =
			new QIS_Drop(
				new java.io.FileOutputStream(
					new File(OutputDirectory + "QIS_DROP")), OutputDirectory, "QIS_DROP");
		
	
		StreamOut[7] =
			new QIS_Err(
				new java.io.FileOutputStream(
					new File(OutputDirectory + "QIS_SPLIT_ERROR")), OutputDirectory, "QIS_SPLIT_ERROR");

		WriteToLog("Finishing opening output files");
	}

	/**
	 * WriteRecToFile - write record to file
	 *
	 * @param OutRec  
	 *    Record which holds the the data to output
	 */
	public void WriteRecToFile(Record OutRec) throws IOException {

		QIS_Split_Record TmpRec = null;

		int RecCnt = 0;
		int Dest = 0;
		// destination flags of the record
		// array of booleans

		boolean[] dest = OutRec.getDestination();

		for (int i = 0; i < OutputDests.SplitDests.length; i++) {
			Dest = OutputDests.SplitDests[i];

			if (dest[Dest]) {

				// update the table row with the value of written records.
				if (processTntRow) {
					switch (Dest) {
						case 1 :
							tntRow.incrementColumn("Num of Records to M01");
							break;
						case 2 :
							tntRow.incrementColumn("Num of Records to M02");
								break;
						case 3 :
							tntRow.incrementColumn("Num of Records to M03");
								break;
						case 4 :
							tntRow.incrementColumn("Num of Records to M04");
								break;
						case 5 :
							tntRow.incrementColumn("Num of Records to M05");
								break;
						// With no break this falls into default, which only breaks, so 17 counts
						// just as "Num of Records to M06".
						case 17 :
							tntRow.incrementColumn("Num of Records to M06");
						default:
						 break;	
					}
				}
					// Only destinations 1 to 5 and 17 return here, so a record bound for a market
					// file is written once, and no destination after it in SplitDests is visited.
					// The total is counted inside this case because the return skips the count
					// after the switch.
					switch (Dest) {
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 17 :
						TmpRec = (QIS_Split_Record) OutRec;
							RecCnt = StreamOut[Dest].getNumRecs();
							// The "0000" rules fill the error buffer, which is written ahead of
							// the raw record, so each market entry is an error header followed by
							// the full record.
							TmpRec.ProcessErrorRules("0000");
							StreamOut[Dest].WriteToFile(
								TmpRec.getErrorRecordBuffer(),
								TmpRec.getErrorRecordLength());
					StreamOut[Dest].WriteToFile(TmpRec.getRecordBuf());

							if (processTntRow) {
								tntRow.incrementColumn("Total Number of Records Processed");
							}							
							return;
						// Drops and errors break rather than return, so a record flagged for both
						// 6 and 7 goes to both files and is counted once for each.
						case 6 :
							if (processTntRow) {
								tntRow.incrementColumn("Num of Dropped Records");
							}
							StreamOut[Dest].WriteToFile(
								OutRec.getDropRecordBuffer(),
								OutRec.getDropRecordLength());
							break;
						case 7 :
							tntRow.incrementColumn("Num of Errored Records");
							StreamOut[Dest].WriteToFile(
								OutRec.getErrorRecordBuffer(),
								OutRec.getErrorRecordLength());
					// The error text is followed by the original input bytes, not the split record
					// buffer.
					StreamOut[Dest].WriteToFile(
								OutRec.getInputBuffer(),
								OutRec.getInputBufferLength());
							break;
					}
							if(processTntRow) {
								tntRow.incrementColumn("Total Number of Records Processed");							
							}

			} //end if dest[i]
		}
	}
	/**
	 * SetFileAlias - set the file alias for the output files.
	 * 
	 */
	protected void SetFileAlias(int i) throws ACException {
		ACPARow newRow = new ACPARow();

		// insert output file rec in ACPA table for output files.
		newRow.setHOST_NAME(acpaRow.getHOST_NAME());
		newRow.setFILE_NAME(StreamOut[i].getFileName());
		newRow.setFILE_PATH(StreamOut[i].getFilePath());
		newRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
		newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());

		// set the output file alias
		if (StreamOut[i].GetFileAlias() != null) {
			if (StreamOut[i].GetFileAlias().trim().compareTo("QIS_ERROR") == 0)
				if (i != 7)
					newRow.setFPFC_CUR_FILE_ALIAS(
						"TRANSERR");
					else {
						newRow.setFPFC_CUR_FILE_ALIAS("QISSPLTERR");
					}
			else {
				newRow.setFPFC_CUR_FILE_ALIAS("QISSPLTERR");
				}
		}

		newRow.setVOL_SER_ID(null);
		newRow.setREPRO_IND(acpaRow.getREPRO_IND());
		newRow.setMEDIA_TYPE(acpaRow.getMEDIA_TYPE());
		// The written count is read from the stream, so this must run after all records are
		// written.
		newRow.setWR_REC_QUANTITY(StreamOut[i].getNumRecs());
		newRow.setDATA_GROUP(StreamOut[i].getDataGroup());
		newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID());
		ac.createOutputFiles(newRow);
	}
	/**
	 * ProcessBeginPhysical - do local processing of beginphysical records.
	 * 
	 * this operation does nothing.
	 */
	protected void ProcessBeginPhysical() throws ACException {
	}
	/**
	 * ProcessEndPhysical - do local processing of EndPhysical records
	 * 
	 * 
	 */
	protected void ProcessEndPhysical(Record rec) throws ACException {
	}
	/**
	 * checkSubRecType - validate the sub rec type
	 * 
	 * 
	 */
	public void checkSubRecType(Record CurRec)
		throws RecordException {
	}
	
	/**
	 * checkFileState - validate teh file state
	 * 
	 * 
	 */
	public void checkFileState() throws RecordException {
	}
	
	/**
	 * PreFileProcess - prepare the tnt_statistical_table row for this file.
	 */
	protected void PreFileProcess(){	
		processTntRow = true;
		tntTable = new TntStatisticalTable(ac.getDatabaseConnection());
		tntRow = tntTable.getXferRow("MAF", "QISSPLT", "MAF2COLL");

		tntRow.setColumn("FILE_ID", acpaRow.getIDENTIFIER());
		tntRow.setColumn("SUBMARKET",SysInfo.getTLG_MARKET());
		tntRow.setColumn("JOB_ID", acpaRow.getCUR_JOB_NUMBER());
		// CUR_PGM_STR_DATE must hold at least 19 characters shaped like the YYYY-MM-DD:HH24:MI:SS
		// mask. The column holds TO_DATE expression text rather than a date value.
		tntRow.setColumn("JOB_START_DATE", "TO_DATE('" + acpaRow.getCUR_PGM_STR_DATE().substring(0,19) +"','YYYY-MM-DD:HH24:MI:SS')");
		tntRow.setColumn("SYS_CREATION_DATE", "SYSDATE");
		tntRow.setColumn("SYS_UPDATE_DATE", "SYSDATE");
		tntRow.setColumn("DL_SERVICE_CODE", "TNT");	
		 tntRow.setColumn("ROW_NUMBER", 1);
		tntRow.setColumn("ROW_TYPE", "R");	
			WriteToLog("Processing tnt_statistical_table row file_id =  " +
					   acpaRow.getIDENTIFIER()); 		
	}
	
	/**
	 * PostFileProcess - insert the statistics row and update the record counts.
	 */
	protected void PostFileProcess() throws ACException{
		if(processTntRow) {
			tntTable.insert(tntRow);
			WriteToLog("Inserted row into tnt_statistical_table."); 
		}
		// The input and written counts are both set to RecsProcessed, so this file reports no
		// difference between records read and written.
		acpaRow.setIN_REC_QUANTITY(RecsProcessed);
		acpaRow.setWR_REC_QUANTITY(RecsProcessed);
		acpaRow.setFILE_STATUS("CO");
	}
	
	
	 /**
	 * Main method for testing purposes. Instantiate an instance of Inputfile
	 * is created and processed.
	 *
	 * @param args String [0]
	 *      is the input file to process.
	 */
	public static void main(String[] args)  {
		try{
		
		SysInfo.init();
		// args[0] is the input file and must be present.
		QIS_Split_Error infile =
			new QIS_Split_Error(args[0], "QIS");
		infile.setOutputMsgLog(new com.vallatra.Utilities.LogWriterNull());

		infile.start();
		infile.CloseInputFile();
		}catch(Exception e){e.printStackTrace();}
		
	}

}
