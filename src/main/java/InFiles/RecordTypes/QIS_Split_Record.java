package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.MinLrRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.TimeZone;

public class QIS_Split_Record extends QIS_Record implements OutputDests
{
	static public final String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 08:56:48  $";
	static public final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.8  $";
	static public final String LASTMODIFIEDBY      = "$Author:   dev01  $";
	static public final String SOURCETAG           = "$Name: v26_0 $";

	protected static final int DefaultAtCallDurSec = 0;
	protected MinLrRow MinRow;

	 public boolean ProcessErrorRules(String ErrorCode)
	 {
		 for (int i=1;i<=OutputDests.DATADests.length;i++)
		 {
			 OutDests[i]=false;
		 }
		 OutDests[7]=true;

		 String newdate = null;

		 //==========================Error Record RDW ==================
		 Fld=ER.getField("rdw");
		 // Unlike the base class, the rdw is based on the full delimited record buffer, not the
		 // trimmed input.
		 int len=(new String(getRecordBuf())).length();
		 Fld.setFieldData((ER.getRecordLength()+len)-4);

	    //==========================Call Identification ==================
		 Fld=ER.getField("call_at_dur_sec");
		 Fld.setFieldData(this.DefaultAtCallDurSec);

		 //==========================Error Record Error Code==================
		 Fld=ER.getField("error_code");
		 Fld.setFieldData(ErrorCode);

		 //==========================Error Record Table Switch ID==================
		 Fld=ER.getField("table_sensor_id");
		 Fld.setFieldData(DefaultMessageSwitchId);

		 //==========================Error Record npa and nxx==================
		 //strip off the npa and nxx
		 Fld=ER.getField("table_npa");
		 Fld.setFieldData(getField("SID").toString().substring(5,8));

		 Fld=ER.getField("table_nxx");
		 Fld.setFieldData(getField("SID").toString().substring(8,11));

		 //strip off the line number
		 Fld=ER.getField("table_line_num");
		 Fld.setFieldData(getField("SID").toString().substring(11,15));

		 //a global default since its not populated coming in
		 Fld=ER.getField("unit_esn");
		 Fld.setFieldData(this.DefaultESN);

		 //==========================Error Record DATE RECORD==================

		 //poulate the ERROR Record DATE fields with the date and time from the record
		 //Get the date from the QIS LTS field which is MMDDYYYY and reformat to YYYY MM DD
		 //set it to table_date_of_call and to date_of_call
		 newdate = getField("LTS").toString().substring(0,8).trim();
		 newdate = newdate.substring(4,8)+newdate.substring(0,4);
		 Fld=ER.getField("table_date_of_call");
		 Fld.setFieldData(newdate);

		 Fld=ER.getField("date_of_call");
		 Fld.setFieldData(newdate);

		 //Get the time from the QIS LTS field which is HHMMSS and set HHMMSS to connect_time
		 newdate = getField("LTS").toString().substring(9,15).trim();
		 Fld=ER.getField("connect_time");
		 Fld.setFieldData(newdate);
		 return true;
	 }

	 public boolean[] getDestination()
	 {
		if (!isError && !isDrop)
		{
			// route by the frequency digit of the market code
			this.SetRecordField("SUBMARKET",this.MinRow.getSubMarketCode());
			// MinRow must come from a successful ProcessRules on this same record. The market
			// code's third character picks the destination: 1 to 5 map to the same index, 6 maps
			// to 17, and any other character sets none.
			switch(this.MinRow.getMarketCode().charAt(2))
			{
				case '1': OutDests[1] = true; break;
				case '2': OutDests[2] = true; break;
				case '3': OutDests[3] = true; break;
				case '4': OutDests[4] = true; break;
				case '5': OutDests[5] = true; break;
				case '6': OutDests[17] = true; break;
			}
		}
		return OutDests;
	 }

	public boolean ProcessRules(  ) throws Exception
	 {
		 //return true to continue processing regardless of outcome
		 //false to stop processing
		 isDrop  = false;
		 isError = false;
		 String MSID    = null;
		 String newdate = null;
		 String extradate = null;

		 for (int i=0;i<20;i++)
		 {
			 OutDests[i]=false;
		 }


		 //==============Date Logic ==============
		 //Get the date from the QIS LTS field which is MMDDYYYY and reformat to YYYY MM DD
		 newdate = getField("LTS").toString().substring(0,8).trim();
		 // Outside the try, so a short LTS throws out of ProcessRules.
		 newdate = newdate.substring(4,8)+newdate.substring(0,4);

		 try
		 {
			 // A fixed time is appended so a date-only value fits the datetime pattern, e.g.
			 // "20031225" becomes "20031225121212". A month of 00 or 19 raises ParseException,
			 // which becomes error 2044.
			 extradate = newdate+"121212";
			 // run a check to see if the date was a valid date
			 // some dates have Month 19 or Month 00
			 USCCDate.ConvertDateFormatCheckValidity(extradate,"yyyyMMddHHmmss","CST","yyyyMMddHHmmss","CST");
		 } catch (ParseException pe)
		 {
			 ProcessErrorRules("2044"); //Error Code 2044
			 isError = true;
			 return true;
		 }

		 //==========================MIN lookup==================
		 //look up the MIN in the min_lr table
		 if ( !CheckIfNumeric(getField("SID").toString().trim(),"2052") )
		 {
			 return true;
		 }

		 try
		 {
			// The MIN is the trimmed SID from index 5, looked up as of the record's YYYYMMDD date.
			MinRow = REFTABLE.MinLr.GetRow(getField("SID").toString().trim().substring(5), newdate);

			//if the query returned no rows mark this as a bad min
			if (MinRow == null)
			{
				ProcessErrorRules("2058"); // Error Code 2058
				isError = true;
				return true;
			}

		 }
		 catch(Exception e)
		 {
			 ProcessErrorRules("2076");
			 isError = true;
			 return true;
		 }

		 String localDate = null;

		 try
		 {
			 String Market = MinRow.getMarketCode();
			 // The time zone comes from a per-market key such as market + "-GMT-CONVERSION". A
			 // missing row is error 2081.
			 String Key = Market + "-GMT-CONVERSION";
			 MafFactsRow FactRow = REFTABLE.MafFacts.GetRow( Key );
			 if (FactRow == null)
			 {
				 ProcessErrorRules( "2081" );
			     isError = true;
			     return true;
			 }
			 String outTzName = FactRow.getValue().trim();
			 TimeZone inTz = TimeZone.getTimeZone("GMT");
			 // TimeZone.getTimeZone returns GMT for an unrecognised ID, so a bad zone name
			 // converts without change.
			 TimeZone outTz = TimeZone.getTimeZone(outTzName);

			 localDate = USCCDate.ConvertFormatTimeZone(getField("GMT").toString(),
			 "MMddyyyy HHmmss", inTz, "MMddyyyy HHmmss", outTz);

		 } catch (ParseException pe)
		 {
			 ProcessErrorRules("2044"); //Error Code 2044
			 isError = true;
			 return true;
		 }
		 // The GMT field is overwritten with market local time in the same MMddyyyy HHmmss layout.
		 getField("GMT").setFieldData(localDate);
		 return true;
	}

	public QIS_Split_Record() throws SQLException {}

}
