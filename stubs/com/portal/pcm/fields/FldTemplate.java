// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTemplate extends StrField {
	private static final FldTemplate inst = new FldTemplate();

	public static FldTemplate getInst() {
		return inst;
	}
}
