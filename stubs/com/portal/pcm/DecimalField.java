// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import java.math.BigDecimal;

/** Field holding a BigDecimal. */
public abstract class DecimalField extends Field {
	String type() {
		return "DECIMAL";
	}

	Object parse(String s) {
		return new BigDecimal(s);
	}
}
