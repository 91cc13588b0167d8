package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's file directory.
 */
public class UsccFldFilePath extends StrField {
	private static final UsccFldFilePath inst = new UsccFldFilePath();

	public static UsccFldFilePath getInst() {
		return inst;
	}
}
