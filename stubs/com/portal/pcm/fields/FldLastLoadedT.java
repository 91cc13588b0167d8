// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldLastLoadedT extends TStampField {
	private static final FldLastLoadedT inst = new FldLastLoadedT();

	public static FldLastLoadedT getInst() {
		return inst;
	}
}
