package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;

import java.sql.SQLException;

/**
 *     <code>DESCRIPTION:   Class to do Ciber 42 Record specific processing   <br>
 *           </code>
 */
public class CIBER_42_Record extends CIBER_Record implements OutputDests
{
	/** CVS Archive Information */
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:43:14  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	/** Default switch id for generating a record when one is not available. */	
	protected static final String DefaultMessageSwitchId = "CRCL  ";

	// -------------------------------------------------------------------------	
	/**
	 * Constructor
	 */	
	public CIBER_42_Record() throws SQLException
	{
		super();
	}	
	// -------------------------------------------------------------------------	
	/**
	 * Process Rules to determine if record should be dropped.
	 * @return true - record kept
	 *          false - record dropped
	 */
	public boolean ProcessRules() throws Exception
	{
		// No rule drops a type 42 record; every one is kept.
		return true;
	}	
	// -------------------------------------------------------------------------	
	/**
	 * Get destination for this particular file.
	 *
	 * @return OutDests - boolean array with one table destination per array element
	 *	(see OutputDests.java)
	 */
	public boolean[] getDestination()
	{
		super.getDestination();
		
		// Update RDW field in Error Record
		// Length of data in ER plus Length of data in Bill Record (minus the RDW Length)
		Field Fld = ER.getField("rdw");
		// For example, an error record of 200 bytes and a bill record of 150 bytes give an rdw of
		// 346.
		Fld.setFieldData(ER.getRecordLength()+getRecordLength()-4);
		
		// OutDests is returned as the base call left it; only the rdw changes here.
		return OutDests;
	}
	// -------------------------------------------------------------------------	
	/** Process extra rules (specific to the record/file type) to determine if
	 * record should be kept as valid record under certain error conditions.
	 * @return true if this dropped record should be junked
	 *		 false if we should keep it.
	 */
	public boolean ProcessDropRules(int drop_reason)
	{
		// drop_reason is ignored; every dropped record is junked.
		return true;
	}
	// -------------------------------------------------------------------------	
	/**
	 * Return the file type for example 'AIRTOUCH' for AirTouch files.
	 * @return The file type string
	 */
	protected String getFileType()
	{
		return "CIBER";
	}	
	// -------------------------------------------------------------------------	
	/**
	 * Return the record type for example, "RD".
	 * @return The record type
	 */
	protected String getRecType()
	{
		return "42";
	}	
	// -------------------------------------------------------------------------	
	/**
	 * Return the version of this record type
	 * @return The version
	 */
	protected int getRecVer()
	{
		return(100);
	}	
	// -------------------------------------------------------------------------	
	/**
	 * Returns the name of the field to use as the destination SID.
	 * 
	 * @return the destination field name
	 */
	protected String getDestFieldName()
	{
		// The field is fixed whatever return_code holds. It never switches between home and
		// serving SID.
		return "sending_carrier_sid";
	}	
	// -------------------------------------------------------------------------	
}
