/*
 * Output record type "DR" of file type "REPORT". Every CIBER record owns one and fills it through
 * ProcessDropRules. It is never a header or trailer, and each buffer or length getter returns this
 * record's own buffer or length, whatever kind is asked for.
 */
package InFiles.RecordTypes;

import java.sql.SQLException;

public class DROP_Record extends Record {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:51:34  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
    public static final String SOURCETAG = "$Name: v25_0 $";
    
    
    
    public DROP_Record() throws SQLException {
        
        
    }
    
    /**
     * These three values identify the layout to the Record base class.
     */
    protected  String getFileType() { return "REPORT"; }
    protected  String getRecType() { return "DR"; }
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
     * Usage, drop and error requests all return the same buffer.
     */
    public byte[] getUsageRecordBuffer(){ return this.getRecordBuf();}

    public byte[] getDropRecordBuffer() { return this.getRecordBuf();}
    
    public byte[] getErrorRecordBuffer(){ return this.getRecordBuf();}
    
    public int getUsageRecordLength(){ return this.getRecordLength();}
    
    public int getDropRecordLength(){ return this.getRecordLength();}

    /**
     * Returns 0; the reason stored in the drop_reason field is read by
     * CIBER_Record.getDropRecordReason instead.
     */
    public int getDropRecordReason() {
        return 0;
    }
    
    public int getErrorRecordLength(){ return this.getRecordLength();}
    
   public Record getDropRecord() {
        return null;
    }
    
   public void close() {
       
   }
    
}
