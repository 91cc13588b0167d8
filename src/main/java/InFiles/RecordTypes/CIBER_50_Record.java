/*
 * Routes type 50 CIBER records and, when routing fails, fills the shared error record ER. The
 * inherited getDestination looks up a SID row and, if the date will not parse or no row is found,
 * calls ProcessErrorRules. That call is dispatched here: after the base fields are set, it adds
 * source id "50", home and serving SIDs chosen by return_code, the unit ESN, the call date, and
 * the subscriber number split into npa, nxx and line. getDestination then sets the ER rdw.
 * ProcessRules and ProcessDropRules return true and change nothing.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_50_Record extends CIBER_Record implements OutputDests {
	
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:44:06  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name: v25_0 $";
	
	protected static final String DefaultMessageSwitchId = "CRCL  ";
    /**
     * Names the yyMMdd field read both by the SID lookup in the base getDestination and by the
     * error date fields below.
     */
    protected final String CallDateFieldName = "occ_chrg_start_date";
    
	
	/**
	 * These hold field names, not values; ProcessErrorRules sets them from return_code on each
	 * call and reads them straight after.
	 */
	private String HomeSid;
	private String ServeSid;
		
	public CIBER_50_Record() throws SQLException {
		
	
	}
	
	public boolean ProcessRules() throws Exception{
		return true;
	}
	
	public boolean[] getDestination() {
		
		  // The base call clears OutDests and may run ProcessErrorRules. The rdw is set afterwards
		  // whatever the routing outcome, through a local Fld, so the shared Fld field is left
		  // untouched. For example, ER length 120 and record length 250 give 366.
		  super.getDestination();
		
			Field Fld = ER.getField( "rdw" );
			Fld.setFieldData( ER.getRecordLength() + getRecordLength() - 4 );
			return OutDests;
	}
	
	public boolean ProcessDropRules(int drop_reason) {
		return true;
	}
	
	
	public boolean ProcessErrorRules() {
		super.ProcessErrorRules();
		// Runs after super.ProcessErrorRules, which has already cleared the destinations and set
		// rdw, sensor id and error code.
		Fld = ER.getField( "source_id" );
		Fld.setFieldData( "50" );
		
		
		// return_code must parse as an int or a NumberFormatException escapes. A value of 0 keeps
		// the names as they are; any other value swaps them, so serving_carrier_sid fills the home
		// columns. getDestFieldName applies the same test.
		if (Integer.parseInt(this.getField( "return_code" ).toString()) == 0) {

            HomeSid = "home_carrier_sid";
            ServeSid = "serving_carrier_sid";
        } else {

            HomeSid = "serving_carrier_sid";
            ServeSid = "home_carrier_sid";

        }
        Field.CopyFieldData( this.getField(ServeSid), ER.getField( "table_serve_sid" ) );
        Field.CopyFieldData( this.getField(ServeSid), ER.getField( "serving_sid" ) );
		Field.CopyFieldData( this.getField(HomeSid), ER.getField( "table_home_sid" ) );
		Field.CopyFieldData( this.getField(HomeSid), ER.getField( "home_sid" ) );
		Field.CopyFieldData( this.getField( "electronic_serial_num" ), ER.getField( "unit_esn" ) );
		
		
		try{
			Fld = ER.getField( "table_date_of_call" );
			// Turns the six-character yyMMdd value into eight-character yyyyMMdd in CST. A
			// ParseException thrown here skips the second assignment as well.
			Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
			Fld = ER.getField( "date_of_call" );
			Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
		}catch (ParseException pe){
			// subscriber_no and the npa, nxx and line fields are still filled below.
		}
		Field.CopyFieldData( this.getField( "mobile_id_num" ), ER.getField( "subscriber_no" ) );
		Fld = ER.getField( "table_npa" );
		Fld.setFieldData( this.getField( "mobile_id_num" ).toString().substring( 0,3 ) );
		Fld = ER.getField( "table_nxx" );
		Fld.setFieldData( this.getField( "mobile_id_num" ).toString().substring( 3,6 ) );
		Fld = ER.getField( "table_line_num" );
		Fld.setFieldData( this.getField( "mobile_id_num" ).toString().substring( 6,10 ) );
		
		return true;
}
	
	protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "50";
    }
     
    protected int getRecVer(){
        return 100;
    }
    protected String getCallDateFieldName(){
        return this.CallDateFieldName;
    }
     /**
      * Gives the key that the base getDestination looks up in the SID table: home_carrier_sid when
      * return_code is 0, otherwise serving_carrier_sid.
      */
     protected String getDestFieldName(){
    	if (Integer.parseInt(this.getField( "return_code" ).toString()) == 0) return "home_carrier_sid";
    	else return "serving_carrier_sid";
    }	

}
