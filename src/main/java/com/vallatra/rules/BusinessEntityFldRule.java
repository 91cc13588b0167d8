package com.vallatra.rules;

import com.vallatra.reference.DataServiceMinLrRow;

public class BusinessEntityFldRule implements DataServiceUsageRule {
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:37:36  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	static final String _NAME = "business_entity";
	static final int _ERROR_CODE = 2203;

	private DataServiceMinLrRow minLrRow = null;

	/**
	 * setMinLrRow must be called first. A missing row or a null value returns 4.
	 */
	public int process(DataServiceUsage record) {

		if (minLrRow == null)
			return 4;

		String bus_entity_value = minLrRow.getBusinessEntity();
		if (bus_entity_value == null)
			return 4;

		// Ignoring leading or trailing whitespace, the value must be 3 characters
		if (bus_entity_value.trim().length() != 3) {
			return 4;
		}

		// The trimmed value is stored, so " ABC " passes the check and is written without its
		// spaces.
		record.getField(_NAME).setFieldData(bus_entity_value.trim());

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

	public String toString() {
		return super.toString() + "-" + getName() + "-" + getErrorCode();
	}
}
