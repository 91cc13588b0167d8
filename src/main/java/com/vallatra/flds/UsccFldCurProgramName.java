package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's current program.
 */
public class UsccFldCurProgramName extends StrField {
	private static final UsccFldCurProgramName inst = new UsccFldCurProgramName();

	public static UsccFldCurProgramName getInst() {
		return inst;
	}
}
