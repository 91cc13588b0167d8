/*
 * Represents the CIBER file header. It identifies itself as header and file header. It is never
 * routed by SID: getDestination always fills the drop record DR with reason 202 and marks OutDests
 * slot 6. ProcessDropRules sets the drop rdw, copies hdr_rec_code as the report type, and stamps
 * this class's DefaultMessageSwitchId as the originating switch.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;

import java.sql.SQLException;

public class CIBER_HR_Record extends CIBER_Record implements OutputDests {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:47:44  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
    public static final String SOURCETAG = "$Name$";
    
    protected static final String DefaultMessageSwitchId = "CRCL  ";
    public CIBER_HR_Record() throws SQLException {
        
        
    }
    
    public boolean isHeader(){
        return true;
    }
    
    public boolean isFileHeader(){
        return true;
    }
    
    
    /**
     * Overrides the base version to also fill report_type and orig_switch.
     */
    public boolean ProcessDropRules(int drop_reason){
        
        
            // rdw is DR length minus 4. For example, a 60-byte drop record gets 56.
            this.Fld = this.DR.getField( "rdw" );
            this.Fld.setFieldData(DR.getRecordLength()-4);
            
            Field.CopyFieldData( this.getField( "hdr_rec_code" ), this.DR.getField( "report_type" ) );
            this.Fld = this.DR.getField( "orig_switch" );
            // Uses the six-character id declared in this class.
            this.Fld.setFieldData(DefaultMessageSwitchId);
            
            this.Fld = this.DR.getField( "drop_reason" );
            this.Fld.setFieldData( drop_reason );

            
            return true;
    }
    
    public boolean[] getDestination() {
        
            // Skips the base getDestination, so no SID lookup or OutDests reset happens here.
            ProcessDropRules(202);
            this.OutDests[6] = true;
            return this.OutDests;
    }
    
    public boolean ProcessRules() throws Exception{
            return true;
    }
    
    protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "HR";
    }
     
    protected int getRecVer(){
        return 100;
    }
    
    
}
