// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldSessionStats extends ArrayField {
	private static final FldSessionStats inst = new FldSessionStats();

	public static FldSessionStats getInst() {
		return inst;
	}
}
