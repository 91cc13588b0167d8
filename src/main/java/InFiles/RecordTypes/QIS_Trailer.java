package InFiles.RecordTypes;

import com.vallatra.Utilities.Field;

import java.sql.SQLException;

/**
 * Description: Process QIS Trailer Record
 *
 **/
public class QIS_Trailer extends QIS_Record
{
	static public final String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 08:57:30  $";
	static public final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
	static public final String LASTMODIFIEDBY      = "$Author:   dev01  $";
	static public final String SOURCETAG           = "$Name: v26_0 $";

    public boolean[] getDestination()
    {
		// Trailers always route to drop destination 6 with reason 202. Other destinations are not
		// cleared first.
		ProcessDropRules(202);
		OutDests[6]=true;
		return OutDests;
	}

	protected String   getFileType() {return "QIS";     }
	protected String   getRecType()  {return "TLR";     }
	protected int      getRecVer()   {return 100;       }

	public boolean  isHeader()     { return false; }
	public boolean  isTrailer()    { return true; }
	public boolean  isFileTrailer()    { return true; }


	/**
	 * For QIS Trailers only - runs DROP Rules and populates
	 * the DROP Record stored in "DR"
	 **/
	public boolean ProcessDropRules(int drop_reason)
	{
		// Fills only fields the trailer layout can supply, and reads no SID or LTS.
		Fld=DR.getField("rdw");
		// Remove the size of the RDW word from record lenght
		Fld.setFieldData(DR.getRecordLength()-4);
		// The drop record's report type is the trailer's own RECID.
		Field.CopyFieldData(getField("RECID"),DR.getField("report_type"));
		Fld=DR.getField("orig_switch");
		Fld.setFieldData(DefaultMessageSwitchId);
		Fld=DR.getField("drop_reason");
		Fld.setFieldData(drop_reason);
		Fld=DR.getField("call_at_dur_sec");
		Fld.setFieldData(DefaultTollDurSec);
		return true;
	 }


	 /**
	  * Not implemented for QIS Trailers
	  *
	  * @return boolean
	  **/
	 public boolean ProcessRules()
	 {
		 return true;
	 }

	 protected void Init() {}

	 public QIS_Trailer() throws SQLException {}
}
