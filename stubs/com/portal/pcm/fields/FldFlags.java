// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFlags extends IntField {
	private static final FldFlags inst = new FldFlags();

	public static FldFlags getInst() {
		return inst;
	}
}
