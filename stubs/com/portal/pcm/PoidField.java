// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/** Field holding a Poid. */
public abstract class PoidField extends Field {
	String type() {
		return "POID";
	}

	Object parse(String s) {
		return Poid.valueOf(s);
	}
}
