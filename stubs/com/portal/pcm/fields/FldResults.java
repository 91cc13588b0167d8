// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldResults extends ArrayField {
	private static final FldResults inst = new FldResults();

	public static FldResults getInst() {
		return inst;
	}
}
