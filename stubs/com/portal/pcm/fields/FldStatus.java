// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldStatus extends IntField {
	private static final FldStatus inst = new FldStatus();

	public static FldStatus getInst() {
		return inst;
	}
}
