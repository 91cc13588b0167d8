// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldNumSucceeded extends IntField {
	private static final FldNumSucceeded inst = new FldNumSucceeded();

	public static FldNumSucceeded getInst() {
		return inst;
	}
}
