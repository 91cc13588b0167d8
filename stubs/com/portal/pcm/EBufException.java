// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/**
 * Error from the stand-in: 27 means no object store could be opened (callers report "cannot
 * connect"); 1 is any other error, the message says which.
 */
public class EBufException extends Exception {
	private final int error;

	public EBufException(int error, String message) {
		super(message);
		this.error = error;
	}

	public int getError() {
		return error;
	}
}
