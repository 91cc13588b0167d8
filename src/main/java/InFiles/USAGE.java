/*
 * Reads a file of fixed-length, unblocked records and exposes each record through one shared
 * UsageRecord. OpenInputFile must come before ReadRecord, and each record read is passed to
 * getSubRecType to be interpreted.
 */
package InFiles;

import InFiles.InputFiles.FixedRecordNoBlockInputStream;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;
import InFiles.RecordTypes.UsageRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;

public class USAGE extends In_File {
    
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:44:48  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name: v25_0 $";
	
	protected Record UsgRec;

    public USAGE(String FileName, String FileType) throws SQLException {
        super(FileName,FileType);
        // Builds the shared record object, which getSubRecType needs to be non-null.
        init();
    }

    protected void init() throws SQLException {
    	UsgRec = new UsageRecord();
    }

    
    public void OpenInputFile(String FileName, String FileType) throws Exception {
        WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");
        
        InFile = new File(FileName);
        if (!InFile.exists() || !InFile.canRead()) {
        	WriteToLog("Open Input File ........ FAILED");
        }
        
        StreamIn = new FixedRecordNoBlockInputStream(new FileInputStream(InFile), "USAGE", "UR");
    }

    
    public byte[] ReadRecord() throws IOException  {
    	return StreamIn.readRecord();
    }

    public Record getSubRecType(byte[] Rec) throws RecordException {
    	Record rec = null;
    	rec = UsgRec;
        // The same UsgRec is refilled on every call, so a Record returned earlier now shows the
        // newest buffer; callers must finish with one record before asking for the next.
        rec.setRecordBuffer(Rec);
        return rec;
	}

    public void CloseInputFile() {
        // Guards against close being called when the file was never opened.
        if (StreamIn != null)
            StreamIn.close();
    }

    public static void main(String args[]) {
    }

}
