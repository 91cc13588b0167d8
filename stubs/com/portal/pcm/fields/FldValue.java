// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldValue extends StrField {
	private static final FldValue inst = new FldValue();

	public static FldValue getInst() {
		return inst;
	}
}
