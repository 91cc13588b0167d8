// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/** Field holding an Integer. */
public abstract class IntField extends Field {
	String type() {
		return "INT";
	}

	Object parse(String s) {
		return Integer.valueOf(s);
	}
}
