// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldErrorFileName extends StrField {
	private static final FldErrorFileName inst = new FldErrorFileName();

	public static FldErrorFileName getInst() {
		return inst;
	}
}
