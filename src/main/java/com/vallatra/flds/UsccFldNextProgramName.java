package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's next program.
 */
public class UsccFldNextProgramName extends StrField {
	private static final UsccFldNextProgramName inst = new UsccFldNextProgramName();

	public static UsccFldNextProgramName getInst() {
		return inst;
	}
}
