// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldNumTotalRecords extends IntField {
	private static final FldNumTotalRecords inst = new FldNumTotalRecords();

	public static FldNumTotalRecords getInst() {
		return inst;
	}
}
