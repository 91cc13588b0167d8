// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldNumFailed extends IntField {
	private static final FldNumFailed inst = new FldNumFailed();

	public static FldNumFailed getInst() {
		return inst;
	}
}
