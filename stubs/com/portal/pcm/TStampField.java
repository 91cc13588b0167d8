// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import java.util.Date;

/** Field holding a Date, written as (seconds since 1970). */
public abstract class TStampField extends Field {
	String type() {
		return "TSTAMP";
	}

	String format(Object v) {
		return "(" + ((Date) v).getTime() / 1000 + ")";
	}

	Object parse(String s) {
		return new Date(Long.parseLong(s.replaceAll("[()]", "")) * 1000);
	}
}
