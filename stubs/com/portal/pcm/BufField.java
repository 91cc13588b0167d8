// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import java.nio.charset.StandardCharsets;

/** Field holding a ByteBuffer, written quoted like a String. */
public abstract class BufField extends Field {
	String type() {
		return "BUF";
	}

	String format(Object v) {
		return quote(new String(((ByteBuffer) v).getBytes(), StandardCharsets.UTF_8));
	}

	Object parse(String s) {
		return new ByteBuffer(unquote(s).getBytes(StandardCharsets.UTF_8));
	}
}
