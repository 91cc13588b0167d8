// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldProgramName extends StrField {
	private static final FldProgramName inst = new FldProgramName();

	public static FldProgramName getInst() {
		return inst;
	}
}
