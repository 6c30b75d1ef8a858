package com.quabevex.util;

/**
 * Standard Base64 (RFC 4648, '=' padding) for Encryptor, handing on to java.util.Base64.
 */
public class Base64 {

	public static String encodeToString(byte[] sArr, boolean lineSep) {
		if (lineSep)
			return java.util.Base64.getMimeEncoder().encodeToString(sArr);
		return java.util.Base64.getEncoder().encodeToString(sArr);
	}

	public static byte[] decodeFast(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}
}
