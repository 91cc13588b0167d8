package com.vallatra.rules;

import com.vallatra.Utilities.Field;

/**
 * A data service usage record that can be validated by rules.
 *
 */
public interface DataServiceUsage {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:39:14  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	public void acceptRule(DataServiceUsageRule rule);
	
	/**
	 * Rules read values by name here; CarrierIdFldRule treats a null result as ERROR.
	 */
	public Field getField(String name);

}
