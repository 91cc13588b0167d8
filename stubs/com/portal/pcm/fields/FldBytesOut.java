// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldBytesOut extends DecimalField {
	private static final FldBytesOut inst = new FldBytesOut();

	public static FldBytesOut getInst() {
		return inst;
	}
}
