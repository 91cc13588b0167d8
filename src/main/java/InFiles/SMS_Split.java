/*
 * Splits an SMS input file into comma- or pipe-delimited market files plus drop and error files.
 * init picks the record layouts from the input file type. OpenOutputFiles takes the switch id from
 * the already populated header, builds the output directory and fills the StreamOut slots, so it
 * must run before any WriteRecToFile call. WriteRecToFile sends each record to every destination
 * flagged on it, and the first record sent to a market file is preceded by a header.
 * CloseOutputFiles appends trailers, registers the non-empty files and deletes the empty ones, and
 * CheckInputOutputBalances reconciles the counts.
 */
package InFiles;

import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.SMS_Drop;
import InFiles.OutputFiles.SMS_Err;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.SMS_Header;
import InFiles.RecordTypes.SMS_Record;
import InFiles.RecordTypes.SMS_Split_Record;
import InFiles.RecordTypes.SMS_Trailer;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;
import com.vallatra.properties.PropertiesReader;
import com.vallatra.rules.SMSBusinessRules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *   SMS_Split class
 *
 */
public class SMS_Split extends SMS
        implements OutputDests
{
    public static final String LASTMODIFIEDDATE =
            "$Date:   09 Sep 2005 15:07:02  $";
    public static final String LASTMODIFIEDVERSION =
            "$Revision:   1.0.9.1  $";
    public static final String LASTMODIFIEDBY =
            "$Author:   pvcs  $";
    
    
    /**
     * Header switch id set by OpenOutputFiles; it names the output directory and is stamped into
     * the header and trailer records written to the drop file.
     */
    public String SwitchId = "";
    
    
    /**
     * Switch id looked up once from the properties file on the first market write, then written
     * into every market header and trailer, so trailers depend on at least one market record
     * having been written.
     */
    protected String nextSwitch = null;
    
    /**************************************************************************
     **
     ** Costructor
     **
     **************************************************************************/
    
    
    
    public SMS_Split(ACPARow acRow)
    throws Exception
    {
        super(acRow);
    }
    /**************************************************************************
     **
     ** Costructor used when NOT Called from AC Processing
     **
     **************************************************************************/
    public SMS_Split( String FileName, String FileType )
    throws Exception
    {
        super(FileName, FileType);
    }
    protected void init()
    throws Exception
    {
        // The type comes from the input file name; an SMS-ERROR file is treated as PMG-100 unless
        // its path names the MOTS switch, in which case it is treated as SMS-200.
        TypeRecord = SMSBusinessRules.getRecordTypefromInputFile(acpaRow.getFILE_NAME());
        if(TypeRecord.equalsIgnoreCase("SMS-ERROR"))
        {
            String switchId = Utils.GetSwitchfromFilePath(acpaRow.getFILE_PATH());
            TypeRecord = "PMG-100";
            if(switchId.equalsIgnoreCase("MOTS")) TypeRecord = "SMS-200";
        }
        // Only SMS-200 gets the 200 layouts; every other type, including an unknown one, falls to
        // the PMG 100 layouts.
        if(TypeRecord.equalsIgnoreCase("SMS-200"))
        {
            SmsRec = new SMS_Split_Record( 200 );
            SmsHdr = new SMS_Header( 200 );
            SmsTlr = new SMS_Trailer( 200 );
        }
        else
        {
            SmsRec = new SMS_Split_Record( 100, "PMG", "PMG" );
            SmsHdr = new SMS_Header( 100, "PMG" );
            SmsTlr = new SMS_Trailer( 100, "PMG" );
        }
        // Add file number to record objects
        SmsRec.setMpsFileNumber( acpaRow.getIDENTIFIER() );
        // All three record objects carry the A&C identifier as their file number.
        SmsHdr.setMpsFileNumber( acpaRow.getIDENTIFIER() );
        SmsTlr.setMpsFileNumber( acpaRow.getIDENTIFIER() );
    }
    
    /**
     * @throws IOException  
     */
    public void OpenOutputFiles()
    throws IOException
    {
        int Dest= 0;
        
        // The header must already hold the current file's header data here, because its trimmed
        // switch id drives both the directory and the records' default switch.
        SwitchId = SmsHdr.getField("hdr_switch_id").toString().trim();
        ((SMS_Split_Record)SmsRec).DefaultMessageSwitchId = SmsHdr.getField("hdr_switch_id").toString().trim();
        // Resulting path is root/data/<switch>/<input name without extension>/ with the platform
        // separator, ending in a separator so file names can be appended directly.
        String path =	SysInfo.getTLG_UP_ROOT()+SysInfo.getPathSeparator()+"data";
        path = path+SysInfo.getPathSeparator()+SwitchId+SysInfo.getPathSeparator();
        path= path + Utils.RemoveExtensionfromFileName(InFile.getName())+SysInfo.getPathSeparator();
        OutputDirectory = path;
        
        // Slots are indexed by destination number rather than by position; 6 is always drop and 7
        // always error, and unused slots stay null.
        StreamOut = new Output_File[20];
        
        // Allocate output files
        for( int i=1; i< OutputDests.SplitMarkets.length; i++ )
        {
            // Index 0 of SplitMarkets is skipped; the file suffix comes from the loop index while
            // the slot comes from Dest, so the second entry (i=1) is written to <name>.M01 in slot
            // SplitMarkets[1].
            Dest = OutputDests.SplitMarkets[i];
            String FileName = Utils.RemoveExtensionfromFileName(InFile.getName())+".M0"+i;
            // create directory
            File filepath = new File(OutputDirectory);
            // mkdirs is repeated for each market file; an existing directory leaves it false
            // without error, and only a directory that still does not exist is logged.
            filepath.mkdirs();
            if ( !filepath.exists())
                WriteToLog("File Path Does not EXIST");
            // create output file
            StreamOut[Dest] = new LineRecordOutputStream(new FileOutputStream(new File(OutputDirectory+FileName)),
                    OutputDirectory,FileName);
            
        }
        // drop and error files
        StreamOut[6] = new SMS_Drop(new FileOutputStream(new File(OutputDirectory+"SMS_DROP")),
                OutputDirectory,"SMS_DROP");
        
        // allocate object, used for MafWare files
        StreamOut[7] = new SMS_Err(new FileOutputStream(new File(OutputDirectory+"SMS_ERROR")),
                OutputDirectory,"SMS_ERROR");
        
        WriteToLog("Finishing opening output files");
    }
    
    /**
     * @param OutRec Record to be written to output file.
     * @throws IOException  For output file failures.
     */
    public void WriteRecToFile(Record OutRec )
    throws IOException
    {
        int RecCnt = 0;
        int Dest = 0;
        char delim = ','; //SMS Split file delimiter
        // One record can be flagged for several destinations and is written once to each of them.
        boolean[] dest = OutRec.getDestination();
        
        // PMG-100 files are pipe-delimited; every other type uses commas.
        if(TypeRecord.equalsIgnoreCase("PMG-100")) delim = '|';
        for (int i=0; i<OutputDests.SplitDests.length; i++)
        {
            Dest = OutputDests.SplitDests[i];
            if(dest[Dest])
            {
                // Statistics columns are named by market, and destination 17 is counted as M06.
                if(processTntRow)
                {
                    switch(Dest)
                    {
                        case 1:
                            tntRow.incrementColumn("Num of Records to M01");
                            break;
                        case 2:
                            tntRow.incrementColumn("Num of Records to M02");
                            break;
                        case 3:
                            tntRow.incrementColumn("Num of Records to M03");
                            break;
                        case 4:
                            tntRow.incrementColumn("Num of Records to M04");
                            break;
                        case 5:
                            tntRow.incrementColumn("Num of Records to M05");
                            break;
                        case 17:
                            tntRow.incrementColumn("Num of Records to M06");
                            break;
                    }
                }
                switch(Dest)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 17: // market records
                        RecCnt = StreamOut[Dest].getNumRecs();
                        // An empty market file first gets the shared header with its switch field
                        // overwritten by nextSwitch; that overwrite stays in SmsHdr for later
                        // headers.
                        if (RecCnt ==0)
                        {
                            Field fld = SmsHdr.getField("hdr_switch_id");
                            PropertiesReader reader = new PropertiesReader();
                            Properties props = null;
                            // When the UNIT system property is set the properties are read from
                            // the file system, otherwise from inside the jar.
                            if(System.getProperty("UNIT") != null)
                                props= reader.read("config/Properties.txt");
                            else
                                props= reader.readFromJar("/config/Properties.txt");
                            
                            // The key is the header switch id plus NextSwitch; PMG-100 keeps the
                            // first four characters of the value, the other types strip newlines.
                            if(nextSwitch == null)
                            {
                                nextSwitch = (String)props.get(
                                        SmsHdr.getField("hdr_switch_id").toString().trim()+"NextSwitch");
                                if(TypeRecord.equalsIgnoreCase("PMG-100"))
                                    nextSwitch = nextSwitch.substring(0,4);
                                else
                                    nextSwitch = nextSwitch.replaceAll("\n","");
                            }
                            // Space padding makes the value fill the header field, e.g. a
                            // 4-character switch in a 10-character field gets 6 trailing spaces.
                            nextSwitch = Utils.PadStringAfter(nextSwitch,fld.getFieldLength()," ");
                            fld.setFieldData(nextSwitch);
                            
                            StreamOut[Dest].WriteToFile(
                                    SmsHdr.getDelimitedRecordBuf(delim));
                            // Counts generated header lines; trailers are counted the same way in
                            // CloseOutputFiles.
                            RecsGenerated ++;
                        }
                        StreamOut[Dest].WriteToFile(OutRec.getDelimitedRecordBuf(delim));
                        break;
                    case 6: // SMS_DROP
                        if(processTntRow &&
                                !OutRec.isFileHeader()&&
                                !OutRec.isFileTrailer())
                        {
                            // Drop reason 303 is tallied as an empty MIN field; every other reason
                            // goes to Other Messages.
                            switch(OutRec.getDropRecordReason())
                            {
                                case 303:
                                    tntRow.incrementColumn("Empty MIN Field");
                                    break;
                                default:
                                    tntRow.incrementColumn("Other Messages");
                                    break;
                            }
                        }
                        // Header and trailer drops have their orig_switch set to the input file's
                        // switch before writing.
                        if(OutRec.isFileHeader() || OutRec.isFileTrailer())
                            OutRec.getDropRecord().getField("orig_switch").setFieldData(SwitchId);
                        StreamOut[Dest].WriteToFile(OutRec.getDropRecordBuffer(),OutRec.getDropRecordLength());
                        break;
                    case 7: // SMS_ERROR
                        // Each error record produces two writes: the raw error buffer, then the
                        // delimited record, which is pipe-delimited when the record type is PMG.
                        StreamOut[Dest].WriteToFile(OutRec.getErrorRecordBuffer(),
                                OutRec.getErrorRecordLength());
                        SMS_Record r = (SMS_Record)OutRec;
                        if(r.getRecType().equalsIgnoreCase("PMG"))
                            delim = '|';
                        StreamOut[Dest].WriteToFile(
                                OutRec.getDelimitedRecordBuf(delim));
                        tntRow.incrementColumn("MAF Errors");
                        break;
                }
                // Counted once per destination written, so a record sent to two destinations adds
                // two.
                if(processTntRow)
                    tntRow.incrementColumn("Total Number of Records Processed");
            }
        }
        
    }
    
    /**
     * @throws ACException If the input/output record quantities go out of 
     *	balance.
     * @throws IOException  On failure to close the Output File.
     */
    public void CloseOutputFiles()
    throws IOException, ACException
    {
        int Index = 0;   //TLG DataStage data_group
        char delim = ','; //SMS Split file delimiter
        if(TypeRecord.equalsIgnoreCase("PMG-100"))
            delim = '|';
        // The loop overwrites the shared trailer's count and switch for each market file, so the
        // original values are saved here and restored after the loop.
        String TrailerCount = SmsTlr.getField("tlr_num_record").toString();
        String TrailerSwitch = SmsTlr.getField("tlr_switch_id").toString();
        WriteToLog( "Closing Output files" );
        for( int i = 0; i < 20; i++ )
        {
	    //skip NULL or closed files	
            if( StreamOut[i] != null && StreamOut[i].isOpen() )
            {
                // Non-empty files are registered as A&C output rows; empty files are closed,
                // deleted along with their directory, and their slot set to null.
                if(StreamOut[i].getNumRecs() > 0 )
                {
		    if(i != 6 && i != 7) //DROP or ERROR
		    {	
				Field fld = SmsTlr.getField("tlr_num_record");
				// Trailer count is the records already written plus one for the trailer itself,
				// zero-padded to the field width; e.g. a header plus 10 data records gives 11,
				// stored as 12.
				fld.setFieldData(
						Utils.PadStringBefore(Integer.toString(StreamOut[i].getNumRecs()+1),
								fld.getFieldLength(),"0"));
				SmsTlr.getField("tlr_switch_id").setFieldData(nextSwitch);
				StreamOut[i].WriteToFile(
						SmsTlr.getDelimitedRecordBuf(delim));
				RecsGenerated++;
				
				//set market number for acpa table
				switch(i) 
				{
		    			// Maps the slot to its market number for the data group, with slot 17
		    			// becoming market 6.
		    			case 1: Index = 1;
		    				break;
		    			case 2: Index = 2;
		    				break;
		    			case 3: Index = 3;
		    				break;
		    			case 4:	Index = 4;
		    				break;
		    			case 5: Index = 5;
		    				break;
		    			case 17: Index = 6;
		    				break;    			
				}
		    }
		    StreamOut[i].CloseFile();
                    ACPARow newRow = new ACPARow();
                    newRow.setHOST_NAME(acpaRow.getHOST_NAME());
                    newRow.setFILE_NAME(StreamOut[i].getFileName());
                    newRow.setFILE_PATH(StreamOut[i].getFilePath());
                    // The origin identifier comes from AcLogRow, while the other copied values
                    // come from acpaRow.
                    newRow.setORIGIN_FILE_IDENT(AcLogRow.getIDENTIFIER());
                    newRow.setFPFC_CUR_PGM_NAME(acpaRow.getFPFC_NXT_PGM_NAME());
                    // A stream with no alias gets SMSSPLT; otherwise the error slot gets
                    // SMSSPLTERR and the drop slot SMS_DROP, and other slots with an alias leave
                    // the alias unset.
                    if(StreamOut[i].GetFileAlias() == null)
                        newRow.setFPFC_CUR_FILE_ALIAS("SMSSPLT");
                    else
                    {
                        if(i==7)
                            newRow.setFPFC_CUR_FILE_ALIAS("SMSSPLTERR");
		    	    if(i==6)
			    	newRow.setFPFC_CUR_FILE_ALIAS("SMS_DROP");
		    }
                    newRow.setVOL_SER_ID(null);
                    newRow.setREPRO_IND( acpaRow.getREPRO_IND() );
                    newRow.setMEDIA_TYPE( acpaRow.getMEDIA_TYPE() );
                    newRow.setWR_REC_QUANTITY( StreamOut[i].getNumRecs() );
		    // The drop and error files get no data group.
		    if(i != 6 && i != 7)
		    	newRow.setDATA_GROUP("M0"+Index);
		    newRow.setSYSTEM_ID( acpaRow.getSYSTEM_ID());
                    ac.createOutputFiles(newRow);
                }
                else        // Remove Output File
                {
                    WriteToLog( "Removing Empty Output File: " +
                            StreamOut[i].getFilePath()+StreamOut[i].getFileName() );
                    StreamOut[i].CloseFile();
                    StreamOut[i].RemoveFile();
                    StreamOut[i].RemoveDirectory();
                    StreamOut[i] = null;
                }
            }
        }
	//reset the global trailer fields back to original values
	SmsTlr.getField("tlr_switch_id").setFieldData(TrailerSwitch);
	SmsTlr.getField("tlr_num_record").setFieldData(TrailerCount);
	SmsRec.close();
				
        WriteToLog( "Closing Output files .... OK" );
    }
    /**
     * Sums the record counts of the non-null streams and removes two per market file for its
     * header and trailer; drop and error counts are taken as they are. E.g. a market file with a
     * header, 5 records and a trailer (7) plus 2 drops gives 7.
     */
    protected void CheckInputOutputBalances(ACPARow acpaRow)
    throws ACException
    {
        int recCnt = 0;
        WriteToLog("Check Input/Output Balances");
        for(int i=0; i<20;i++)
        {
            /*
             * Total records + Drops + Error = Input
             */
            if(StreamOut[i]!=null)
            {
                recCnt +=StreamOut[i].getNumRecs();
                switch(i)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 17: // market files
                        recCnt-=2;	        // remove h and t records
                        break;
                    case 6:
        		break;
                    case 7:
                    default:                // no header/trailer records added
                        break;
                }
            }
        }
        // Any mismatch with the quantity recorded on the row is raised as ACException code 1.
        if(acpaRow.getWR_REC_QUANTITY() != recCnt )
        {
            throw new ACException(1,
                    "SMS_Split","checkInputOutputBalances()",
                    "Quantity reported to be written to output files ( "+
                    recCnt+" not equal to number of input records "+
                    acpaRow.getWR_REC_QUANTITY(),null);
        }
        WriteToLog("Check Input/Output Balances ...... OK");
        
    }
    /**
     * Empty until OpenOutputFiles has read the header.
     */
    protected String getSwitchId()
    {
        return SwitchId;
    }
}
