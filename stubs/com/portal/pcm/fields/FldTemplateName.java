// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTemplateName extends StrField {
	private static final FldTemplateName inst = new FldTemplateName();

	public static FldTemplateName getInst() {
		return inst;
	}
}
