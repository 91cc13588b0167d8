// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldHostname extends StrField {
	private static final FldHostname inst = new FldHostname();

	public static FldHostname getInst() {
		return inst;
	}
}
