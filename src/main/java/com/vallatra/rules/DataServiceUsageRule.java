/*
 * Contract for validation rules applied to a usage record. process returns one of the status codes
 * below, getName gives the checked field and getErrorCode the code reported for this rule.
 */
package com.vallatra.rules;

import com.vallatra.reference.DataServiceMinLrRow;

/**
 * Validation rule applied to a data service usage record.
 *
 */
public interface DataServiceUsageRule {
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:39:48  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    
    
	/**
	 * The two rules here return only ERROR or COMPLETED.
	 */
	public static final int ERROR = 4;
	public static final int WARNING = 3;
	public static final int PENDING = 1;
	public static final int PROCESSING = 2;
	public static final int COMPLETED = 0;

	public int process (DataServiceUsage record);
	
	public String getName();

	public int getErrorCode();
	

	public void setMinLrRow(DataServiceMinLrRow minRow);
}
