/*
 * A checked exception that folds its cause's message into its own and keeps the cause in a private
 * field. Each printStackTrace overload builds its own trace, plus a "Caused by: " trace of that
 * cause, in an in-memory buffer and then writes the whole buffer with one print.
 */
package com.quabevex.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

public class GFException extends Exception {

	private static final long	serialVersionUID	= 1L;

	private Throwable			cause				= null;

	public GFException() {
	}

	public GFException(String message, Throwable cause) {
		// With message "load" and a cause whose message is "timeout", the text is "load: timeout".
		// A null message gives just "timeout", no cause gives just "load", and both null give an
		// empty text.
		super((message != null ? message + (cause != null ? ": " : "") : "") + (cause != null ? cause.getMessage() : ""));
		this.cause = cause;
	}

	public GFException(String message) {
		this(message, null);
	}

	public GFException(Throwable cause) {
		this(null, cause);
	}

	/*
	 * 自身と原因例外のスタックトレースをバッファに書き出す
	 */
	private ByteArrayOutputStream printStack() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		// Calls Throwable's version, so the overrides here don't recurse. The cause was never
		// passed to super, so that trace has no cause section of its own, and the lines below add
		// it.
		super.printStackTrace(ps);
		if (cause != null) {
			ps.print("Caused by: ");
			cause.printStackTrace(ps);
		}
		// Closing the PrintStream flushes any buffered text into baos before it is read.
		ps.close();

		return baos;
	}

	/* (非 Javadoc)
	 * @see java.lang.Throwable#printStackTrace()                                      */
	public void printStackTrace() {
		System.err.print(this.printStack().toString());
	}

	/* (非 Javadoc)
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)                  */
	public void printStackTrace(PrintStream ps) {
		ps.print(this.printStack().toString());
	}

	/* (非 Javadoc)
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)                  */
	public void printStackTrace(PrintWriter pw) {
		pw.print(this.printStack().toString());
	}

}
