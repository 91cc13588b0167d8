// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldEndT extends TStampField {
	private static final FldEndT inst = new FldEndT();

	public static FldEndT getInst() {
		return inst;
	}
}
