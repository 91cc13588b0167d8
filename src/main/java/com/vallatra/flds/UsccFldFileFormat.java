package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's file format.
 */
public class UsccFldFileFormat extends StrField {
	private static final UsccFldFileFormat inst = new UsccFldFileFormat();

	public static UsccFldFileFormat getInst() {
		return inst;
	}
}
