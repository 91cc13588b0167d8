package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the audit row's CARES (ACPA) identifier of the file.
 */
public class UsccFldAcpaId extends StrField {
	private static final UsccFldAcpaId inst = new UsccFldAcpaId();

	public static UsccFldAcpaId getInst() {
		return inst;
	}
}
