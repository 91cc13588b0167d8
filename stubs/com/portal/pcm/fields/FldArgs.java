// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldArgs extends ArrayField {
	private static final FldArgs inst = new FldArgs();

	public static FldArgs getInst() {
		return inst;
	}
}
