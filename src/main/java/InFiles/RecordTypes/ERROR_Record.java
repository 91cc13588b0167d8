/*
 * Output record type "ER" of file type "REPORT". Each CIBER record holds one and fills it in
 * ProcessErrorRules. It is never a header or trailer, and each usage, drop or error getter returns
 * this record's own buffer or length.
 */
package InFiles.RecordTypes;

import java.sql.SQLException;

public class ERROR_Record extends Record {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:52:36  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
    public static final String SOURCETAG = "$Name: v25_0 $";
    
    
    
    public ERROR_Record() throws SQLException {
        
        
    }
    
    /**
     * File type, record type and version identify the error layout to the Record base.
     */
    protected  String getFileType() { return "REPORT"; }
    protected  String getRecType() { return "ER"; }
    protected  int getRecVer() {return 100;}
    
    public boolean isHeader(){
        return false;
    }
    
    public boolean isFileHeader(){
        return false;
    }
    
    public boolean isTrailer(){
        return false;
    }
    
    public boolean isFileTrailer(){
        return false;
    }
    
    /**
     * All three length getters return the same record length, which CIBER records also use when
     * computing rdw.
     */
    public int getUsageRecordLength(){ return this.getRecordLength();}
    
    public int getDropRecordLength(){ return this.getRecordLength();}
    
    public int getErrorRecordLength(){ return this.getRecordLength();}

    public byte[] getUsageRecordBuffer(){ return this.getRecordBuf();}

    public byte[] getDropRecordBuffer(){ return this.getRecordBuf();}

    /**
     * Error records carry no drop reason, so this returns 0.
     */
    public int getDropRecordReason() {
        return 0;
    }

    public byte[] getErrorRecordBuffer(){ return this.getRecordBuf();}
    
    public Record getDropRecord() {
        return null;
    }
    public void close() {
        
    }
    
}
