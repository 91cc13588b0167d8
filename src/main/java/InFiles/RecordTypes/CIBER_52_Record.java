/*
 * Routes type 52 CIBER records and builds their error record through the same path as type 50. The
 * base getDestination looks up a SID row and, on a bad date or a missing row, calls the
 * ProcessErrorRules below. That method adds source id "52", SIDs chosen by return_code, esn_imei
 * as the unit ESN, the call date and the number parts of msisdn_mdn. getDestination then sets the
 * ER rdw. ProcessRules and ProcessDropRules return true and change nothing.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_52_Record extends CIBER_Record implements OutputDests {
	
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:45:28  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name: v25_0 $";
	
	/**
	 * Names the yyMMdd field used for both the SID lookup date and the error record's date of
	 * call.
	 */
	protected final String CallDateFieldName = "occ_chrg_start_date";
	protected static final String DefaultMessageSwitchId = "CRCL  ";

	/**
	 * These hold field names picked by return_code in ProcessErrorRules and are only meaningful
	 * during that call.
	 */
	private String HomeSid;
	private String ServeSid;
	
	public CIBER_52_Record() throws SQLException {
		
	}
	
	public boolean ProcessRules() throws Exception{
		return true;
	}
	public boolean[] getDestination() {
		
		// Clears and routes first, since the base may fill ER through ProcessErrorRules. The rdw
		// is then set to ER length plus this record's length minus 4, for example 120 + 250 - 4 =
		// 366.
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
			// Comes after the base call, which clears every destination and writes the common
			// error fields.
			this.Fld = this.ER.getField( "source_id" );
		this.Fld.setFieldData( "52" );
		
		
		// NumberFormatException escapes if return_code is not numeric. With 0 the fields map by
		// name; otherwise home and serving are swapped, matching getDestFieldName.
		if (Integer.parseInt(this.getField( "return_code" ).toString()) == 0) {

            this.HomeSid = "home_carrier_sid";
            this.ServeSid = "serving_carrier_sid";
        } else {

            this.HomeSid = "serving_carrier_sid";
            this.ServeSid = "home_carrier_sid";

        }
        Field.CopyFieldData( this.getField(this.ServeSid), this.ER.getField( "table_serve_sid" ) );
        Field.CopyFieldData( this.getField(this.ServeSid), this.ER.getField( "serving_sid" ) );
		Field.CopyFieldData( this.getField(this.HomeSid), this.ER.getField( "table_home_sid" ) );
		Field.CopyFieldData( this.getField(this.HomeSid), this.ER.getField( "home_sid" ) );
		// This record type takes the unit ESN from esn_imei.
		Field.CopyFieldData( this.getField( "esn_imei" ), this.ER.getField( "unit_esn" ) );
		
		
		try{
			this.Fld = this.ER.getField( "table_date_of_call" );
			this.Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(this.getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
			this.Fld = this.ER.getField( "date_of_call" );
			this.Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(this.getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
		}catch (ParseException pe){
			// Returns at once on a bad date, so subscriber_no, table_npa, table_nxx and
			// table_line_num are not written. The type 50 record still fills them in this case.
			return true;
		}
		Field.CopyFieldData( this.getField( "msisdn_mdn" ), this.ER.getField( "subscriber_no" ) );
		this.Fld = this.ER.getField( "table_npa" );
		// msisdn_mdn must hold at least 10 characters. For example, 6085551234 gives 608, 555 and
		// 1234.
		this.Fld.setFieldData( this.getField( "msisdn_mdn" ).toString().substring( 0,3 ) );
		this.Fld = this.ER.getField( "table_nxx" );
		this.Fld.setFieldData( this.getField( "msisdn_mdn" ).toString().substring( 3,6 ) );
		this.Fld = this.ER.getField( "table_line_num" );
		this.Fld.setFieldData( this.getField( "msisdn_mdn" ).toString().substring( 6,10 ) );
		
		return true;
		}
	protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "52";
    }
     
    protected int getRecVer(){
        return 100;
    }
    protected String getCallDateFieldName(){
        return this.CallDateFieldName;
    }
    /**
     * Provides the SID lookup key: home_carrier_sid for return_code 0, otherwise
     * serving_carrier_sid.
     */
    protected String getDestFieldName(){
    	if (Integer.parseInt(this.getField( "return_code" ).toString()) == 0) return "home_carrier_sid";
    	else return "serving_carrier_sid";
    }

}
