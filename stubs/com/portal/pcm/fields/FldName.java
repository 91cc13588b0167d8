// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldName extends StrField {
	private static final FldName inst = new FldName();

	public static FldName getInst() {
		return inst;
	}
}
