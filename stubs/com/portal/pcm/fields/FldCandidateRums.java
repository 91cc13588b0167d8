// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldCandidateRums extends ArrayField {
	private static final FldCandidateRums inst = new FldCandidateRums();

	public static FldCandidateRums getInst() {
		return inst;
	}
}
