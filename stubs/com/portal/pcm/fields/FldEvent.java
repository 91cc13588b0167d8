// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldEvent extends SubStructField {
	private static final FldEvent inst = new FldEvent();

	public static FldEvent getInst() {
		return inst;
	}
}
