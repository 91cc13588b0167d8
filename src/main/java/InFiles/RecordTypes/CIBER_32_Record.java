package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

/**
 *     <code>DESCRIPTION:	Class to do Ciber 32 Record specific processing   <br>
 *           </code>
 */
public class CIBER_32_Record extends CIBER_Record implements OutputDests
{
    /** CVS Archive Information */
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:42:10  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name: v25_0 $";
   
	/** Default switch id for generating a record when one is not available. */	
	protected static final String DefaultMessageSwitchId = "CRCL  ";

    /** Names of the fields holding the home carrier SID and serving carrier SID */
    private String HomeSid;
	/**
	 * Both are set on every ProcessErrorRules call before they are read, so nothing carries over
	 * from the previous record.
	 */
	private	String ServeSid;

	
	// -------------------------------------------------------------------------	
	/**
	 * Constructor
	 */	
	public CIBER_32_Record() throws SQLException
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
		// No rule drops a type 32 record; every one is kept.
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
	 * Fills in the record specific fields of the error record.
	 */	
	 public boolean ProcessErrorRules()
	 {
	 	// The base fills the shared fields first, so anything written below overwrites it. The
	 	// base's return value is not used.
	 	super.ProcessErrorRules();
	 	
	 		// set the source id, used to find errors
	 		Fld = ER.getField("source_id");
	 		Fld.setFieldData(getRecType()); // set the source id to the record type
			
			// Swap the home and serving SIDs unless the return code is 0
			if (Integer.parseInt(getField("return_code").toString()) == 0)
			{
				// A non-numeric return_code throws NumberFormatException. The home field chosen
				// here is always the one getDestFieldName() returns.
				HomeSid = "home_carrier_sid";
				ServeSid = "serving_carrier_sid";
			}
			else
			{
				HomeSid = "serving_carrier_sid";
				ServeSid = "home_carrier_sid";
			}
			
			Field.CopyFieldData(getField(ServeSid), ER.getField("table_serve_sid"));
			Field.CopyFieldData(getField(ServeSid), ER.getField("serving_sid"));
			Field.CopyFieldData(getField(HomeSid), ER.getField("table_home_sid"));
			Field.CopyFieldData(getField(HomeSid), ER.getField("home_sid"));

			// move esn
			Field.CopyFieldData(getField("esn_imei"), ER.getField("unit_esn"));

			// Convert the call date to the table format
			try
			{
				Fld = ER.getField("table_date_of_call");
				// Reads a two-digit year and writes a four-digit one, using the same zone on both
				// sides.
				Fld.setFieldData(USCCDate.ConvertDateFormatCheckValidity(getField(getCallDateFieldName()).toString(), "yyMMdd","CST", "yyyyMMdd",  "CST"));
				Fld = ER.getField("date_of_call");
				Fld.setFieldData(USCCDate.ConvertDateFormatCheckValidity(getField(getCallDateFieldName()).toString(), "yyMMdd","CST", "yyyyMMdd",  "CST"));

			}
			catch (ParseException e)
			{
				// A parse failure leaves the date fields as they were; subscriber_no and the npa,
				// nxx and line fields are still filled below.
			}

			// add mobile number to field
			Field.CopyFieldData(getField("msisdn_mdn"), ER.getField("subscriber_no"));				
				
			// change mobile number into npa, nxx & line number.
			Fld = ER.getField("table_npa");
			// msisdn_mdn needs at least ten characters, and anything past the tenth is dropped.
			// For example, "6085551234" gives 608, 555 and 1234.
			Fld.setFieldData(getField("msisdn_mdn").toString().substring(0,3));
			Fld = ER.getField("table_nxx");
			Fld.setFieldData(getField("msisdn_mdn").toString().substring(3,6));
			Fld = ER.getField("table_line_num");
			Fld.setFieldData(getField("msisdn_mdn").toString().substring(6,10));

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
		return "32";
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
		// Zero picks the home carrier SID and any other value the serving one. This matches the
		// swap in ProcessErrorRules.
		if (Integer.parseInt(getField("return_code").toString()) == 0)
		{
			return "home_carrier_sid";
		}
		else
		{
			return "serving_carrier_sid";
		}
	}	
	// -------------------------------------------------------------------------	
}
