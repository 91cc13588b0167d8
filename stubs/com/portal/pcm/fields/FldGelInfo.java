// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldGelInfo extends SubStructField {
	private static final FldGelInfo inst = new FldGelInfo();

	public static FldGelInfo getInst() {
		return inst;
	}
}
