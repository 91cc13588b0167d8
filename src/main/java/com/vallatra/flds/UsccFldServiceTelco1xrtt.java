package com.vallatra.flds;

import com.portal.pcm.SubStructField;

/**
 * Custom field: the 1xRTT substruct of a /service object, holding UsccFldCtn.
 */
public class UsccFldServiceTelco1xrtt extends SubStructField {
	private static final UsccFldServiceTelco1xrtt inst = new UsccFldServiceTelco1xrtt();

	public static UsccFldServiceTelco1xrtt getInst() {
		return inst;
	}
}
