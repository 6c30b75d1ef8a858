/*
 * Byte helpers for the packet header's fixed-width hex fields and for reading an exact number of
 * bytes from a stream.
 */
package com.quabevex.net.gfNet;

import java.io.IOException;
import java.io.InputStream;

public final class StrUtils {
	/**
	 * Input already len bytes or longer is returned as is, not truncated; e.g. "1A" padded with
	 * '0' to 5 gives "0001A".
	 */
	public static byte[] padLeft(byte[] inp, byte padc, int len) {
		int diff = len - inp.length ;
		byte[] bs ;
		if(diff > 0) {
			bs = new byte[len] ;
			for(int i = 0 ; i < diff ; i ++) {
				bs[i] = padc ;
			}
			System.arraycopy(inp, 0, bs, diff, inp.length) ;
		} else bs = inp ;
		return bs ;
	}
	public static byte[] toHexBytes(long inp, int len) {
		String hstr = Long.toHexString(inp).toUpperCase() ;
		return padLeft(hstr.getBytes(), (byte)'0', len);
	}

	public static long hexToLong(byte[] inp) {
		return hexToLong(inp, 0, inp.length) ;
	}

	public static long hexToLong(byte[] inp, int offset, int len) {
		return Long.valueOf(new String(inp, offset, len), 16) ;
	}

	public static byte[] toBytes(int inp, int len) {
		return padLeft(("" + inp).getBytes(), (byte)'0', len);
	}

	/**
	 * Loops until size bytes are read or the stream ends; ending partway throws, ending before any
	 * byte returns a negative count, and a full read returns the last chunk's count.
	 */
	public static int readStream(InputStream is, byte[] store, int size) throws IOException {
		int remain = size ;
		int rsz = 0 ;
		while(remain > 0) {
			rsz = is.read(store, size - remain, remain);
			if(rsz <= -1) break ;
			remain -= rsz ;
		}
		if(rsz < 0 && remain < size) {
		    throw new IOException("socket corrupted.");
		}
		return rsz;
	}

	public static boolean isNull(Object obj) {
		return obj == null || "".equals(obj) || "null".equals(obj);
	}
}
