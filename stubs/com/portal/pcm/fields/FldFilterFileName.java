// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldFilterFileName extends StrField {
	private static final FldFilterFileName inst = new FldFilterFileName();

	public static FldFilterFileName getInst() {
		return inst;
	}
}
