/*
 * Exception used across the gfNet transport code, extending GFException with constructors taking
 * nothing, a message, a cause, or both.
 */
package com.quabevex.net.gfNet;

import com.quabevex.exception.GFException;

public class GFNetException extends GFException {
	private static final long serialVersionUID = 1L;

	public GFNetException() {
	}

	public GFNetException(String message) {
		super(message);
	}

	public GFNetException(Throwable cause) {
		super(cause);
	}

	public GFNetException(String message, Throwable cause) {
		super(message, cause);
	}

}
