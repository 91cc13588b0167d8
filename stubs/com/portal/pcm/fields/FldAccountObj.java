// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldAccountObj extends PoidField {
	private static final FldAccountObj inst = new FldAccountObj();

	public static FldAccountObj getInst() {
		return inst;
	}
}
