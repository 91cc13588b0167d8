// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldInputFileName extends StrField {
	private static final FldInputFileName inst = new FldInputFileName();

	public static FldInputFileName getInst() {
		return inst;
	}
}
