package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's file alias for the next program.
 */
public class UsccFldNextFileAlias extends StrField {
	private static final UsccFldNextFileAlias inst = new UsccFldNextFileAlias();

	public static UsccFldNextFileAlias getInst() {
		return inst;
	}
}
