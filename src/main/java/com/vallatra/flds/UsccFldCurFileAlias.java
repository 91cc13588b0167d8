package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's file alias for the current program.
 */
public class UsccFldCurFileAlias extends StrField {
	private static final UsccFldCurFileAlias inst = new UsccFldCurFileAlias();

	public static UsccFldCurFileAlias getInst() {
		return inst;
	}
}
