// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldNumRetries extends IntField {
	private static final FldNumRetries inst = new FldNumRetries();

	public static FldNumRetries getInst() {
		return inst;
	}
}
