// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLogin extends StrField {
	private static final FldLogin inst = new FldLogin();

	public static FldLogin getInst() {
		return inst;
	}
}
