// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.BufField;

public class FldGelTemplate extends BufField {
	private static final FldGelTemplate inst = new FldGelTemplate();

	public static FldGelTemplate getInst() {
		return inst;
	}
}
