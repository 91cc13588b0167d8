// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSuccessFileName extends StrField {
	private static final FldSuccessFileName inst = new FldSuccessFileName();

	public static FldSuccessFileName getInst() {
		return inst;
	}
}
