package InFiles.RecordTypes;

import com.vallatra.Utilities.Field;

import java.sql.SQLException;

/**
 * Description: Process QIS Header Record
 *
 **/
public class QIS_Header extends QIS_Record
{
	static public final String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 08:53:18  $";
	static public final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
	static public final String LASTMODIFIEDBY      = "$Author:   dev01  $";
	static public final String SOURCETAG           = "$Name: v26_0 $";

    /**
     * Headers always route to drop destination 6 with reason 201. This override does not clear the
     * other destinations first, unlike the base drop rules.
     */
    public boolean[] getDestination()
    {
        ProcessDropRules(201);
        OutDests[6]=true;
        return OutDests;
    }

    protected String  getFileType()     { return "QIS"; }
    protected String  getRecType()      { return "HDR"; }
    protected int     getRecVer()       { return 100;   }

    public boolean  isHeader()          { return true;  }
    public boolean  isFileHeader()      { return true;  }
    public boolean  isTrailer()         { return false; }


    /**
     * For QIS Headers only - runs DROP Rules and populates
     * the DROP Record stored in "DR"
     **/
    public boolean ProcessDropRules(int drop_reason)
    {
        // Fills only fields the header layout can supply. Unlike the base drop rules, it reads no
        // SID or LTS, so a header never needs those fields.
        Fld=DR.getField("rdw");
        // Remove the size of the RDW word from record lenght
        Fld.setFieldData(DR.getRecordLength()-4);
        // The drop record's report type is the header's own RECID.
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
     * Not implemented for QIS Headers
     *
     * @return boolean
     **/
    public boolean ProcessRules() { return true; }

    protected void Init() {}

    public QIS_Header() throws SQLException {}

}
