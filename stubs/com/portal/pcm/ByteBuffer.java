// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/**
 * Value of a BufField (the GEL template XML).
 */
public class ByteBuffer {
	private final byte[] bytes;

	ByteBuffer(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
