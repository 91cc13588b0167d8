// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/** Field holding one FList. */
public abstract class SubStructField extends Field {
	String type() {
		return "SUBSTRUCT";
	}
}
