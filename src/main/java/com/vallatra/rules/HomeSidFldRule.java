package com.vallatra.rules;

import com.vallatra.reference.DataServiceMinLrRow;

/**
 * A data service record rule that checks that the home_sid value taken from the
 * MinLr row is five characters long and copies it into the record's home_sid field.
 * 
 * Notes: Currently the home_sid value is retreive from the minlrtable.
 */
public class HomeSidFldRule implements DataServiceUsageRule {
	public static final String LASTMODIFIEDDATE	= 
		"$Date:   04 Oct 2005 11:41:26  $";
    public static final String LASTMODIFIEDVERSION = 
    	"$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = 
    	"$Author:   pvcs  $";

    /* name of the home_sid field */ 
	static final String _NAME = "home_sid";

	/* error code if the HomeSidFldRule fails*/ 	
	static final int _ERROR_CODE = 2202; 
	
	/* the MinLrRow lookup information for this data service record */
	protected DataServiceMinLrRow minLrRow  = null;

	public int process( DataServiceUsage record ) 
	{
	
		if (minLrRow == null) 
		{
             return 4;
        }		
		
	    String home_sid_value  = minLrRow.getHomeSid();
	    
	    if (home_sid_value == null)
	    {
	    	return 4;
	    }   		
	    
	    if (home_sid_value.trim().length() != 5)
	    {
	    	return 4;
	    }

	    record.getField(_NAME).setFieldData(home_sid_value.trim());
			
	    return 0;
	}

	public String getName() {
		return _NAME;
	}

	public int getErrorCode() {
		return _ERROR_CODE;
	}

	public DataServiceMinLrRow getMinLrRow() {
		return minLrRow;
	}

	public void setMinLrRow(DataServiceMinLrRow minRow) {
		this.minLrRow = minRow;
	}

	public String toString()
	{
		return super.toString() + "-" + getName() + "-" + getErrorCode();
	}
}
