/*
 * Handles type 97 CIBER records. They report as trailers but not as the file trailer. Routing goes
 * through the base getDestination, keyed on orig_serving_sid and dated by batch_creation_date. On
 * a routing failure, ProcessErrorRules adds source id "97", the original serving and home SIDs
 * (with no swap on return_code) and the converted date. getDestination adds nothing after the base
 * call, so the ER rdw comes only from the base ProcessErrorRules.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_97_Record extends CIBER_Record implements OutputDests {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:46:10  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
    public static final String SOURCETAG = "$Name: v25_0 $";
    
    protected static final String DefaultMessageSwitchId = "CRCL  ";
    /**
     * The lookup and error date are taken from batch_creation_date rather than a call field.
     */
    protected final String CallDateFieldName = "batch_creation_date";
    
    
    public CIBER_97_Record() throws SQLException {
        
        
    }
    
    /**
     * Marks this as a trailer, while isFileTrailer stays false.
     */
    public boolean isTrailer(){
        return true;
    }
    
    public boolean isFileTrailer(){
        return false;
    }
    
    
    public boolean ProcessRules() throws Exception{
        
        return true;
    }
    
    
    public boolean[] getDestination() {
        
        // Returns the base result unchanged. rdw is only written when the base error path runs.
        super.getDestination();
        
        return this.OutDests;
    }
    
    public boolean ProcessDropRules(int drop_reason) {
        
        return true;
    }
    
    public boolean ProcessErrorRules() {
        super.ProcessErrorRules();
        
        
        this.Fld = this.ER.getField( "source_id" );
        this.Fld.setFieldData( "97" );
        
        
        // The serving and home SIDs are copied directly from the orig_ fields, with no return_code
        // test.
        Field.CopyFieldData( this.getField( "orig_serving_sid" ), this.ER.getField( "table_serve_sid" ) );
        Field.CopyFieldData( this.getField( "orig_serving_sid" ), this.ER.getField( "serving_sid" ) );
        Field.CopyFieldData( this.getField( "orig_home_carrier_sid" ), this.ER.getField( "table_home_sid" ) );
        Field.CopyFieldData( this.getField( "orig_home_carrier_sid" ), this.ER.getField( "home_sid" ) );
        
        
        try{
            this.Fld = this.ER.getField( "table_date_of_call" );
            // yyMMdd becomes yyyyMMdd in CST. Both target fields use the same converted value.
            this.Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(this.getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
            this.Fld = this.ER.getField( "date_of_call" );
            this.Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(this.getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
        }catch (ParseException pe){
            // On a bad date the method returns true without writing either date field.
            return true;
        }
        
        return true;
    }
    
    protected String getFileType(){
        return "CIBER";
    }
    
    protected String getRecType(){
        return "97";
    }
    
    protected int getRecVer(){
        return 100;
    }
    protected String getDestFieldName(){
        // Routes by the original serving SID, unlike types 50 and 52, which choose by return_code.
        return "orig_serving_sid";
    }
    
    protected String getCallDateFieldName(){
        return this.CallDateFieldName;
    }
    
}
