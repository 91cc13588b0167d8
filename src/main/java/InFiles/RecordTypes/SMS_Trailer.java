/*
 * Handles the trailer record of an SMS file, whose record type is fixed as "TLR". ProcessRules
 * captures the trimmed trailer switch id into DefaultMessageSwitchId. getDestination then builds a
 * drop record with reason 202 that carries that id and routes it to slot 6. That order matters: if
 * getDestination runs first, orig_switch gets whatever DefaultMessageSwitchId held before.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;

import java.sql.Connection;

public class SMS_Trailer extends SMS_Record implements OutputDests{

	public static final String LASTMODIFIEDDATE = "$Date:   09 Sep 2005 15:05:24  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.6.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	public SMS_Trailer() throws Exception {
		this(100);
	}
	
	public SMS_Trailer(Connection con) throws Exception {
		this(con,100,"SMS");
	}

	public SMS_Trailer(int rv) throws Exception {
		this(SysInfo.con,rv,"SMS");
	}

	public SMS_Trailer(Connection con,int rv) throws Exception {
		this(con,rv,"SMS");
	}

	public SMS_Trailer(int rv, String ft) throws Exception {
		this(SysInfo.con,rv,ft);
	}

	public SMS_Trailer(Connection con,int rv, String ft) throws Exception {
		// The base constructor always receives version 100 and record code "TLR". The requested
		// version is written into RecVer only after the base constructor returns.
		super(con,100, ft,"TRL");
		this.RecVer = rv;
	}

	public boolean isHeader() {return false;}
    public boolean isTrailer() {return true;}
    public boolean isFileTrailer() {return true;}

	public boolean ProcessRules() throws Exception {
		// Stores the switch id from the trailer, with surrounding spaces removed, for use in later
		// drop records.
		DefaultMessageSwitchId = getField("tlr_switch_id").toString().trim();
		return true;
	}
	
	public boolean ProcessDropRules(int drop_reason) {

		Fld = DR.getField("rdw");
		// rdw excludes its own 4 bytes, so a 120-byte drop record gets 116.
		Fld.setFieldData(DR.getRecordLength() - 4);

		// If the file type is a PMG, use the report_type from a Field (not
		// getRecType(), which will return "TLR")
		if (this.getFileType().equalsIgnoreCase("PMG"))
			Field.CopyFieldData(getField("tlr_rec_code"), DR
					.getField("report_type"));
		else
			Field.CopyFieldData(getField("rec_code"), DR.getField("report_type"));

		// ORIG_SWITCH
		Fld = DR.getField("orig_switch");
		Fld.setFieldData(DefaultMessageSwitchId);

		// DROP REASON
		Fld = DR.getField("drop_reason");
		// The reason is supplied by the caller; getDestination always passes 202.
		Fld.setFieldData(drop_reason);

		// CALL MINS
		Fld = DR.getField("call_at_dur_sec");
		// A trailer carries no call time, so the duration is 0.
		Fld.setFieldData(0);
		return true;

	}
	
	public boolean[] getDestination(){
		// Rebuilds the drop record on each call and sets slot 6 without clearing any slots already
		// set.
		ProcessDropRules(202);
    	OutDests[6]=true;
    	return OutDests;

    }
	/**
	 * The fixed "TLR" is why ProcessDropRules takes the PMG report type from tlr_rec_code rather
	 * than from the record type.
	 */
	public String getRecType(){
		return "TLR";
	}
}
