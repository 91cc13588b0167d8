package com.vallatra.flds;

import com.portal.pcm.TStampField;

/**
 * Custom field: the date of the audit row's last status change.
 */
public class UsccFldFileStatusDate extends TStampField {
	private static final UsccFldFileStatusDate inst = new UsccFldFileStatusDate();

	public static UsccFldFileStatusDate getInst() {
		return inst;
	}
}
