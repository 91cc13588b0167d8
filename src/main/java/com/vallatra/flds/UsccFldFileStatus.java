package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's status (RD, IU, CO or AF).
 */
public class UsccFldFileStatus extends StrField {
	private static final UsccFldFileStatus inst = new UsccFldFileStatus();

	public static UsccFldFileStatus getInst() {
		return inst;
	}
}
