// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/** Field holding a String. */
public abstract class StrField extends Field {
	String type() {
		return "STR";
	}

	String format(Object v) {
		return quote((String) v);
	}

	Object parse(String s) {
		return unquote(s);
	}
}
