// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldNumFiltered extends IntField {
	private static final FldNumFiltered inst = new FldNumFiltered();

	public static FldNumFiltered getInst() {
		return inst;
	}
}
