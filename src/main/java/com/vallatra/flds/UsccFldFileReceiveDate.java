package com.vallatra.flds;

import com.portal.pcm.TStampField;

/**
 * Custom field: the date the audit row's file was received.
 */
public class UsccFldFileReceiveDate extends TStampField {
	private static final UsccFldFileReceiveDate inst = new UsccFldFileReceiveDate();

	public static UsccFldFileReceiveDate getInst() {
		return inst;
	}
}
