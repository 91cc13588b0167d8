// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldServiceObj extends PoidField {
	private static final FldServiceObj inst = new FldServiceObj();

	public static FldServiceObj getInst() {
		return inst;
	}
}
