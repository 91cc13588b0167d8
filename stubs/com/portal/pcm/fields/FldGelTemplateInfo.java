// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldGelTemplateInfo extends SubStructField {
	private static final FldGelTemplateInfo inst = new FldGelTemplateInfo();

	public static FldGelTemplateInfo getInst() {
		return inst;
	}
}
