// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldUnit extends IntField {
	private static final FldUnit inst = new FldUnit();

	public static FldUnit getInst() {
		return inst;
	}
}
