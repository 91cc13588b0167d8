// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldBytesIn extends DecimalField {
	private static final FldBytesIn inst = new FldBytesIn();

	public static FldBytesIn getInst() {
		return inst;
	}
}
