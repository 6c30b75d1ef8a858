/*
 * GFNetException subtype that GFPacket.receive throws when a read fails after the timeout has
 * elapsed; the TCP receiver loop ignores it and reads again.
 */
package com.quabevex.net.gfNet;

public class GFNetTimeoutException extends GFNetException {
	private static final long serialVersionUID = -1080735170287898234L;

	public GFNetTimeoutException() {
	}

	public GFNetTimeoutException(String message) {
		super(message);
	}

	public GFNetTimeoutException(Throwable cause) {
		super(cause);
	}

	public GFNetTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
