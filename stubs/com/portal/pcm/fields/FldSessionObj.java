// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldSessionObj extends PoidField {
	private static final FldSessionObj inst = new FldSessionObj();

	public static FldSessionObj getInst() {
		return inst;
	}
}
