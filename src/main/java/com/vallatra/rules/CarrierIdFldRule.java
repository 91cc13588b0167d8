/*
 * Validates carrier_id on a usage record. A missing field, a field type other than 0, or a trimmed
 * length outside 1 to 60 gives ERROR; anything else gives COMPLETED, and code 2205 identifies this
 * rule.
 */
package com.vallatra.rules;

import com.vallatra.Utilities.Field;
import com.vallatra.reference.DataServiceMinLrRow;

/**
 * Carrier Id Field Validation Rule
 *
 */
public class CarrierIdFldRule implements DataServiceUsageRule
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:38:08  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  	
  	static final String _NAME = "carrier_id";
  	static final int _ERROR_CODE = 2205;

	public int process(DataServiceUsage record)
	{
		Field carrier_id_fld  = record.getField(_NAME);

		// The null check must come first because the later branches call methods on the field. For
		// example, "   " trims to length 0 and fails, while "AB1" passes.
		if (carrier_id_fld == null){
			return ERROR;
		}else if(carrier_id_fld.getFieldType() != 0)
		{
			return ERROR; 
		}else if (carrier_id_fld.toString().trim().length() > 60 || carrier_id_fld.toString().trim().length() < 1)
			{
				return ERROR; 
			}
			else
				return COMPLETED;
	}
	
	public String getName()
	{
		return _NAME;
	}
	
	public int getErrorCode()
	{
		return _ERROR_CODE;
	}
  	public String toString() {
      return super.toString() + '-' + getName() + '-' + getErrorCode();
    }

	public DataServiceMinLrRow getMinLrRow() {
	return null;	
	}

	
	public void setMinLrRow(DataServiceMinLrRow minRow) {}

}
