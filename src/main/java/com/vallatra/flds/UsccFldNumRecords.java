package com.vallatra.flds;

import com.portal.pcm.IntField;

/**
 * Custom field: the number of records in the audit row's file.
 */
public class UsccFldNumRecords extends IntField {
	private static final UsccFldNumRecords inst = new UsccFldNumRecords();

	public static UsccFldNumRecords getInst() {
		return inst;
	}
}
