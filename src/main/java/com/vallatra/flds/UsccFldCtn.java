package com.vallatra.flds;

import com.portal.pcm.StrField;

/**
 * Custom field: the phone number (CTN) of a service, inside UsccFldServiceTelco1xrtt.
 */
public class UsccFldCtn extends StrField {
	private static final UsccFldCtn inst = new UsccFldCtn();

	public static UsccFldCtn getInst() {
		return inst;
	}
}
