package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's file name.
 */
public class UsccFldFileName extends StrField {
	private static final UsccFldFileName inst = new UsccFldFileName();

	public static UsccFldFileName getInst() {
		return inst;
	}
}
