// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldQuantity extends DecimalField {
	private static final FldQuantity inst = new FldQuantity();

	public static FldQuantity getInst() {
		return inst;
	}
}
