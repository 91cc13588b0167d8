/*
 * Checks the "bsid" field of a data service usage record. It returns 0 when the field exists, has
 * exactly 12 characters after trimming and has field type 0, and returns 4 otherwise. The rule
 * uses no min LR row, so setMinLrRow ignores its argument.
 */
package com.vallatra.rules;

import com.vallatra.Utilities.Field;
import com.vallatra.reference.DataServiceMinLrRow;

public class BsidFldRule implements DataServiceUsageRule {
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:37:02  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	static final String _NAME = "bsid";
	static final int _ERROR_CODE = 2200;

	public int process(DataServiceUsage record) {
		Field bsid_fld = record.getField(_NAME);

		// A missing field returns 4, and so does " 12345678901 ", which has 11 characters after
		// trimming.
		if (bsid_fld == null || bsid_fld.toString().trim().length() != 12) {
			return 4;
		}

		if (bsid_fld.getFieldType() != 0) {
			return 4;
		}

		return 0;
	}

	public String getName() {
		return _NAME;
	}

	public int getErrorCode() {
		return _ERROR_CODE;
	}

	public String toString() {
		return super.toString() + "-" + getName() + "-" + getErrorCode();
	}

	public DataServiceMinLrRow getMinLrRow() {
		return null;
	}

	public void setMinLrRow(DataServiceMinLrRow minRow) {
		return;
	}

}
