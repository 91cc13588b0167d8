/*
 * Validates roaming_ind on a usage record. The result is COMPLETED only when the field exists, has
 * type 0 and trims to "H" or "R" in any case; otherwise it is ERROR, and code 2204 identifies this
 * rule.
 */
package com.vallatra.rules;

import com.vallatra.Utilities.Field;
import com.vallatra.reference.DataServiceMinLrRow;

/**
 * Data Roaming Indicator Field Validation Rule
 *
 */
public class DataRoamingIndicatorFldRule implements DataServiceUsageRule
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:38:42  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

  	static final String _NAME = "roaming_ind";
  	static final int _ERROR_CODE = 2204;
  	
	public int process(DataServiceUsage record)
	{
		Field data_roam_ind_fld  = record.getField(_NAME);

		// The null check short-circuits before getFieldType is called. For example, " r " passes,
		// while "X" or an empty value fails.
		if (data_roam_ind_fld == null || data_roam_ind_fld.getFieldType() != 0)
		{
			return ERROR; 
		}
		else
			if(!data_roam_ind_fld.toString().trim().equalsIgnoreCase("H") && !data_roam_ind_fld.toString().trim().equalsIgnoreCase("R"))
				return ERROR; 
			else
				return COMPLETED;
	}
  	
	public int getErrorCode(){
  		return _ERROR_CODE;
  	}

  	public String getName()
  	{
  		return _NAME;
  	}
  	
  	public String toString()
  	{
  		return super.toString() + '-' + getName() + '-' + getErrorCode();
  	}
	public DataServiceMinLrRow getMinLrRow() {
		return null;
	}
	
	public void setMinLrRow(DataServiceMinLrRow minRow) {
	}	
}
