/*
 * Reads an input file as fixed-length, unblocked records through FixedRecordNoBlockInputStream and
 * presents each one as a DROP_Record. The constructor runs init after the In_File constructor, so
 * the single record object exists before any read. getSubRecType then loads every raw buffer into
 * that same object rather than creating a new one.
 */
package InFiles;

import InFiles.InputFiles.FixedRecordNoBlockInputStream;
import InFiles.RecordTypes.DROP_Record;
import InFiles.RecordTypes.Record;
import InFiles.RecordTypes.RecordException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Reads DROP files as fixed length, unblocked records.
 */
public  class DROP extends In_File 
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:22:50  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name: v25_0 $";

  protected Record DrpRec;
  
  public DROP(String FileName, String FileType) throws SQLException    
  {
    super(FileName,FileType);
    init();
  }
  
  protected void init() throws SQLException  
  {
    DrpRec = new DROP_Record();
  }
  
  public  void OpenInputFile(String FileName, String FileType) throws Exception    
  {
    WriteToLog("Opening file " + FileName + " of type " + FileType + " for input.");
    InFile = new File(FileName);
    if (!InFile.exists() || !InFile.canRead())    
    {
      WriteToLog("Open Input File ........ FAILED");
    }
    // A missing or unreadable file is only logged above; the FileInputStream constructor then
    // throws FileNotFoundException to the caller.
    StreamIn = new FixedRecordNoBlockInputStream(new FileInputStream(InFile), "REPORT", "DR");
  }
  
  public byte[] ReadRecord() throws IOException    
  {
    return StreamIn.readRecord();
  }
  
  public Record getSubRecType(byte[] Rec) throws RecordException    
  {
    Record rec = null;
    // Every call returns the same DrpRec instance, so a Record obtained from an earlier call now
    // holds the latest buffer.
    rec = DrpRec ;
    rec.setRecordBuffer(Rec);
    return rec;
  }
  
  public  void CloseInputFile()    
  {
    if (StreamIn != null)   
    { 
      StreamIn.close(); 
    }
  }
  
  public static void main (String[] args)
  {
  }
}
