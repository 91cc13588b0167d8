// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldRumName extends StrField {
	private static final FldRumName inst = new FldRumName();

	public static FldRumName getInst() {
		return inst;
	}
}
