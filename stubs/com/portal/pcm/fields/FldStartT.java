// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldStartT extends TStampField {
	private static final FldStartT inst = new FldStartT();

	public static FldStartT getInst() {
		return inst;
	}
}
