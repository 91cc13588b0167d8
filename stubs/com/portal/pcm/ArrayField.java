// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/** Field holding FLists by element id. */
public abstract class ArrayField extends Field {
	String type() {
		return "ARRAY";
	}
}
