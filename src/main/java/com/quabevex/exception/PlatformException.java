/*
 * An Android RemoteException that carries an int error code next to its message. The code is shown
 * as upper-case hex and prefixed with "PF" to form the string code, and it is paired with a
 * separate output message. Building one prints a banner with the hex code and the message to
 * standard output.
 */
package com.quabevex.exception;

import android.os.RemoteException;

public class PlatformException extends RemoteException {

	private static final String	HEADER				= "PF";

	private int					code;
	private String				strCode;
	private String				outMsg;			//コードに対応したアウトプットメッセージ

	public PlatformException(int hexCode, String innerMsg, String outputMsg) {
		super(innerMsg);

		code = hexCode;
		// Depends on code being set just above. For example, 255 gives "FF" and "PFFF", and -1
		// gives "FFFFFFFF".
		strCode = HEADER + this.getHexCode();
		outMsg = outputMsg;

		System.out.println("");
		System.out.println(" ============================================================");
		System.out.println(" + PlatformException(" + this.getHexCode() + ")");
		System.out.println(" + errMsg: " + this.getMessage());
		System.out.println(" ============================================================");
		System.out.println("");

	}

	public String getHeader() {
		return HEADER;
	}

	public int getCode() {
		return code;
	}

	public String getHexCode() {
		return Integer.toHexString(code).toUpperCase();
	}

	public String getStrCode() {
		return strCode;
	}

	public String getOutputMsg() {
		return outMsg;
	}

	@Override
	public String toString() {
		return "PlatformException[" + Integer.toHexString(code).toUpperCase() + ": " + this.getMessage() + "]";
	}
}
