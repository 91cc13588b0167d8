package InFiles;

import InFiles.InputFiles.VariableRecordNoBlockInputStream;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;
import InFiles.RecordTypes.SMS_Record;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 *   SMS_Error class
 *
 */
public class SMS_Error extends SMS
			implements OutputDests
{
    public static final String LASTMODIFIEDDATE =
    "$Date:   09 Sep 2005 15:05:58  $";
    public static final String LASTMODIFIEDVERSION =
    "$Revision:   1.0.7.1  $";
    public static final String LASTMODIFIEDBY =
    "$Author:   pvcs  $";
    
    private byte[] inBuf = null;
    
    protected byte[] errBuf = null;
    
    /**************************************************************************
    **
    ** Constructor used when Called from AC Processing
    **
    **************************************************************************/
    public SMS_Error( ACPARow acRow )
    throws Exception
    {
            super( acRow );
            init();
            // Each input record starts with a 293-byte error prefix, and the record type letter
            // sits right after it. Both buffers below are sized from this offset.
            TypeOffSet = 293;
            // This buffer is sized to the detail record. getSubRecType copies the matched record's
            // full length into it, so header and trailer layouts must be no longer than the detail
            // record.
            inBuf = new byte[ SmsRec.getRecordLength() ];
            // Holds the error prefix of the most recent record, so the error info is still
            // available at the end of the file.
            errBuf = new byte[ TypeOffSet ];
            ((SMS_Record)SmsRec).DefaultMessageSwitchId = 
	                    Utils.GetSwitchfromFilePath(acRow.getFILE_PATH());
            // Falls back to the file name when the path gives an empty switch id.
            if(((SMS_Record)SmsRec).DefaultMessageSwitchId.equalsIgnoreCase(""))
                ((SMS_Record)SmsRec).DefaultMessageSwitchId = 
	                    Utils.GetSwitchfromFileName(acRow.getFILE_NAME());
    }
    /**************************************************************************
    **
    ** Constructor used when NOT Called from AC Processing
    **
    **************************************************************************/
    public SMS_Error( String FileName, String FileType)
    throws Exception
    {
            super( FileName, FileType );
            init();
            TypeOffSet = 293;
            inBuf = new byte[ SmsRec.getRecordLength() ];
            errBuf = new byte[ TypeOffSet ];
    }
    /**
     * @param FileName
     * @param FileType
     * @throws Exception
     */
    public void OpenInputFile( String FileName, String FileType )
    throws Exception
    {
        WriteToLog( "Opening file "+FileName+" of type "+FileType+" for input.");
        InFile = new File(FileName);
        // This only logs. A missing or unreadable file then makes the FileInputStream below throw
        // FileNotFoundException.
        if ( !InFile.exists() || !InFile.canRead() )
            WriteToLog( "Open Input File ........ FAILED" );
        StreamIn = new VariableRecordNoBlockInputStream(new FileInputStream(InFile), FileType);
	// Each variable-length record is read with a 4-byte length word in front of it.
	StreamIn.SetRDWLength(4);
    }
    /**
     * @param Rec The raw input record buffer.
     * @return Record parsed from Byte Buffer.
     * @throws RecordException  On failure to find next record type.
     */
    public Record getSubRecType( byte[] Rec )
    throws RecordException
    {
        Record rec = null;
        // The type letter is taken at TypeOffSet, after the error prefix, not at the start of the
        // record. Rec must hold at least TypeOffSet plus the matched record's length, or the
        // copies below throw.
        if( Rec[TypeOffSet] == (byte)'H' ) rec = SmsHdr;
        else if( Rec[TypeOffSet] == (byte)'D' ) rec = SmsRec;
        else if( Rec[TypeOffSet] == (byte)'T' ) rec = SmsTlr;
        else throw new RecordException( "Invalid Record Type: "+
                                       (char)Rec[TypeOffSet] );
                // copy original buffer to inbuf so that the ms rec has the 
                    //correct raw record buffer for drop files
	for( int i=0; i<rec.getRecordLength(); i++ )
	    inBuf[i] = Rec[i+TypeOffSet];
        // save error buffer so that we can access the error info at the end of
	// the file
	for(int i =0; i < TypeOffSet; i++)
	    errBuf[i] = Rec[i];
        
	//file State Variables are set inside the FillErrorBuffer call, and are used
	//to check/change file state.
	rec.FillErrorBuffer( errBuf );

	//now make the buffer available for access
	rec.setRecordBuffer( inBuf );
        // This returns one of three shared record objects that all point at the same inBuf. The
        // caller must finish with it before the next call overwrites the buffer.
        return( rec );
     }
    
    
    /**
     * @param CurRec The current record, used for setting expected next records.
     * @throws RecordException  For validating sequence of records from input file.
     */
    public void checkSubRecType(Record CurRec) throws RecordException
    {
	//do nothing for SMS Error files.
    }
    
    /**
     * @throws RecordException
     */
    public void checkFileState() throws RecordException
    {
    }
    /**
     * 
     * @throws ACException
     */
    protected void PostFileProcess() throws ACException
    {
        // Input and written quantities are both set to RecsProcessed, because the balance check
        // compares its own count against the written quantity.
        acpaRow.setIN_REC_QUANTITY( RecsProcessed );
        acpaRow.setWR_REC_QUANTITY(RecsProcessed);
        CheckInputOutputBalances(acpaRow);
        // The status is set only if the balance check did not throw.
        acpaRow.setFILE_STATUS("CO");
    }
    /**
    *
    */
    public void CloseOutputFiles()
    throws IOException, ACException
    {
        WriteToLog( "Closing Output Files ");
	
	// Walks all 20 output slots. Unopened slots are null and are skipped.
	for( int i = 0; i < 20; i++ )
	{
            if( StreamOut != null && StreamOut[i] != null && StreamOut[i].isOpen() )
            {
                StreamOut[i].CloseFile();
                // Only non-empty outputs are registered with audit and control. Empty ones are
                // deleted together with their directory.
                if(StreamOut[i].getNumRecs() > 0)
                {
                    ACPARow newRow = new ACPARow();
                    newRow.setHOST_NAME(acpaRow.getHOST_NAME());
                    newRow.setFILE_NAME(StreamOut[i].getFileName());
                    newRow.setFILE_PATH(StreamOut[i].getFilePath());
                    newRow.setORIGIN_FILE_IDENT(acpaRow.getIDENTIFIER());
                    // The input's next program becomes the current program of each output file.
                    newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                    newRow.setFPFC_CUR_FILE_ALIAS(StreamOut[i].GetFileAlias());
                    newRow.setVOL_SER_ID(null);
                    newRow.setREPRO_IND( acpaRow.getREPRO_IND() );
                    newRow.setMEDIA_TYPE( acpaRow.getMEDIA_TYPE() );
                    newRow.setWR_REC_QUANTITY( StreamOut[i].getNumRecs() );
                    newRow.setDATA_GROUP( StreamOut[i].getDataGroup());
                    newRow.setSYSTEM_ID( acpaRow.getSYSTEM_ID());
                    ac.createOutputFiles(newRow);
                }
                else        // Remove Output File
                {
                    WriteToLog( "Removing Empty Output File: " +
                    StreamOut[i].getFilePath()+StreamOut[i].getFileName() );
                    StreamOut[i].RemoveFile();
	            StreamOut[i].RemoveDirectory();
                    // Nulling the slot keeps later passes from touching the removed file.
                    StreamOut[i] = null;
                }
            }	    
        }
        SmsRec.close();
        WriteToLog( "Closing Output Files ........ OK" );
    }
    /**
     * @param rec The current header record for this file.
     * @throws ACException If the input/output record quantities go out of balance.
     * @throws IOException On failure to Open Correct Output File.
     */
    protected void ProcessHeader(Record rec) throws ACException, IOException
    {
        WriteToLog( "Open Output files" );
	// Output files are opened only when a header arrives, so any record handled before a header
	// has no open streams.
	OpenOutputFiles();
        WriteToLog( "Open Output files ........ OK" );    
    }
    
    /**
     * @throws ACException If a Record or File Exception such as a log or security exception occurs.
     */
    protected void ProcessBeginPhysical() throws ACException
    {
    }
    
    /**
     * @param rec The Current trailer record, from the previous physical record.
     * @throws ACException If the input/output record quantities go out of balance.
     */
    protected void ProcessEndPhysical(Record rec) throws ACException
    {
    }
}
