/*
 * Handles type 98 CIBER records. They report as trailers but not as the file trailer and are
 * routed by receiving_carrier_sid and batch_creation_date through the base getDestination. When
 * routing fails, ProcessErrorRules adds source id "98", uses sending_carrier_sid as the serving
 * SID and receiving_carrier_sid as the home SID, and writes the converted date or blanks.
 * getDestination then sets the ER rdw.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_98_Record extends CIBER_Record implements OutputDests {
	
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:47:12  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name: v25_0 $";
	
	protected static final String DefaultMessageSwitchId = "CRCL  ";
    /**
     * batch_creation_date supplies both the SID lookup date and the error date.
     */
    protected final String CallDateFieldName = "batch_creation_date";
	protected final String DestFieldName = "receiving_carrier_sid";
	
	public CIBER_98_Record() throws SQLException {
		
		
	}
	
	/**
	 * Counts as a trailer for the caller, but isFileTrailer returns false.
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
		
		// The base call clears and routes OutDests and may fill ER. The rdw is written afterwards
		// on every call: ER length plus record length minus 4.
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
		
		
		Fld = ER.getField( "source_id" );
		Fld.setFieldData( "98" );
		
		
		// The sender fills the serving columns and the receiver fills the home columns;
		// return_code is not consulted.
		Field.CopyFieldData( this.getField( "sending_carrier_sid" ), ER.getField( "table_serve_sid" ) );
		Field.CopyFieldData( this.getField( "sending_carrier_sid" ), ER.getField( "serving_sid" ) );
		Field.CopyFieldData( this.getField( "receiving_carrier_sid" ), ER.getField( "table_home_sid" ) );
		Field.CopyFieldData( this.getField( "receiving_carrier_sid" ), ER.getField( "home_sid" ) );
		
		
		// If batch_creation_date will not parse, the method returns true and leaves both date
		// fields blank.
		try{
			Fld = ER.getField( "table_date_of_call" );
			Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
			Fld = ER.getField( "date_of_call" );
			Fld.setFieldData( USCCDate.ConvertDateFormatCheckValidity( this.getField(getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST") );
		}catch (ParseException pe){
			// Eight spaces match the width of a yyyyMMdd value, so both date columns keep their
			// size.
			ER.getField( "table_date_of_call" ).setFieldData( "        " );
			ER.getField( "date_of_call" ).setFieldData( "        " );
			return true;
		}
		
		return true;
}
	
	protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "98";
    }
     
    protected int getRecVer(){
        return 100;
    }	
    /**
     * Matches the receiving SID copied into the home columns.
     */
    protected String getDestFieldName(){
        return "receiving_carrier_sid";
    }	
    
    protected String getCallDateFieldName(){
        return CallDateFieldName;
    }
}
