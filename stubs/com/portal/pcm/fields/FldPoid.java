// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldPoid extends PoidField {
	private static final FldPoid inst = new FldPoid();

	public static FldPoid getInst() {
		return inst;
	}
}
