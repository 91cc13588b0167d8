// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLaststatCmnt extends StrField {
	private static final FldLaststatCmnt inst = new FldLaststatCmnt();

	public static FldLaststatCmnt getInst() {
		return inst;
	}
}
