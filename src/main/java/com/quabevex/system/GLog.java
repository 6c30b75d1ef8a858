/*
 * Static console logger that tags every line with "[PREFIX|KIND](object)", where object is the
 * caller's toString result. SYS, WARN, NET and INFO go to standard output; EXCEPT and ERR go to
 * standard error. Array overloads print one line per element between rule lines. object must be
 * non-null since toString is called on it, and message arrays are only null-checked in netSend and
 * netRecv. PREFIX is static, so setPrefix changes the tag for all later calls.
 */
package com.quabevex.system;

public final class GLog {

	public static final int LOG_LEVEL = 3;

	/**
	 * Defaults to "GF" until setPrefix replaces it.
	 */
	private static String PREFIX = "GF";

	private GLog() {

	}
	
	/**
	 * Prints a five-line banner: a bare tag line, a rule, "# msg", a rule and another bare tag
	 * line.
	 */
	public static void sys(String msg, Object object) {
		String pref = "[" + PREFIX + "|SYS](" + object.toString() + ") ";
		System.out.println(pref);
		System.out.println(pref + "###################################################");
		System.out.println(pref + "# " + msg);
		System.out.println(pref + "###################################################");
		System.out.println(pref);
	}
	
	public static void sys(String[] msg, Object object) {
		String pref = "[" + PREFIX + "|SYS](" + object.toString() + ") ";
		System.out.println(pref);
		System.out.println(pref + "###################################################");
		for (int i = 0; i < msg.length; i++) {
			System.out.println(pref + "# " + msg[i]);
		}
		System.out.println(pref + "###################################################");
		System.out.println(pref);
	}

	/**
	 * The message goes to standard error, followed by the stack trace from printStackTrace, which
	 * also writes there.
	 */
	public static void except(String msg, Exception e, Object object) {
		System.err.println("[" + PREFIX + "|EXCEPT](" + object.toString() + ") =====>> " + msg);
		e.printStackTrace();
	}

	public static void except(String[] msg, Exception e, Object object) {
		String pref = "[" + PREFIX + "|EXCEPT](" + object.toString() + ") ";
		System.err.println(pref + "=====>> *******************************************");
		for (int i = 0; i < msg.length; i++) {
			System.err.println(pref + "=====>> * " + msg[i]);
		}
		System.err.println(pref + "=====>> *******************************************");
		e.printStackTrace();
	}

	/**
	 * A single line on standard error, without a stack trace.
	 */
	public static void err(String msg, Object object) {
		System.err.println("[" + PREFIX + "|ERR](" + object.toString() + ") ----> " + msg);
	}

	public static void err(String[] msg, Object object) {
		String pref = "[" + PREFIX + "|ERR](" + object.toString() + ") ";
		System.err.println(pref + "-----> ============================================");
		for (int i = 0; i < msg.length; i++) {
			System.err.println(pref + "-----> | " + msg[i]);
		}
		System.err.println(pref + "-----> ============================================");
	}

	/**
	 * Warnings go to standard output, not standard error.
	 */
	public static void warn(String msg, Object object) {
		System.out.println("[" + PREFIX + "|WARN](" + object.toString() + ") !!! " + msg);
	}

	public static void warn(String[] msg, Object object) {
		String pref = "[" + PREFIX + "|WARN](" + object.toString() + ") ";
		System.out.println(pref + "!!! ===============================================");
		for (int i = 0; i < msg.length; i++) {
			System.out.println(pref + "!!! | " + msg[i]);
		}
		System.out.println(pref + "!!! ===============================================");
	}

	/**
	 * Frames cmd after "SEND>>" between rules; the message line is left out when message is null.
	 */
	public static void netSend(String cmd, String message, Object object) {
		String pref = "[" + PREFIX + "|NET](" + object.toString() + ") ";
		System.out.println(pref + "---------------------------------------------------");
		System.out.println(pref + "| SEND>> " + cmd);
		if(message != null) {
			System.out.println(pref + "| " + message);
		}
		System.out.println(pref + "---------------------------------------------------");
	}
	
	/**
	 * A null array prints only the command and rules.
	 */
	public static void netSend(String cmd, String[] message, Object object) {
		String pref = "[" + PREFIX + "|NET](" + object.toString() + ") ";
		System.out.println(pref + "---------------------------------------------------");
		System.out.println(pref + "| SEND>> " + cmd);
		if(message != null) {
			for (int i = 0; i < message.length; i++) {
				System.out.println(pref + "| " + message[i]);
			}
		}
		System.out.println(pref + "---------------------------------------------------");
	}

	/**
	 * Same layout as netSend, marked "RECEIVE>>" instead.
	 */
	public static void netRecv(String cmd, String message, Object object) {
		String pref = "[" + PREFIX + "|NET](" + object.toString() + ") ";
		System.out.println(pref + "---------------------------------------------------");
		System.out.println(pref + "| RECEIVE>> " + cmd);
		if(message != null) {
			System.out.println(pref + "| " + message);
		}
		System.out.println(pref + "---------------------------------------------------");
	}
	
	public static void netRecv(String cmd, String[] message, Object object) {
		String pref = "[" + PREFIX + "|NET](" + object.toString() + ") ";
		System.out.println(pref + "---------------------------------------------------");
		System.out.println(pref + "| RECEIVE>> " + cmd);
		if(message != null) {
			for (int i = 0; i < message.length; i++) {
				System.out.println(pref + "| " + message[i]);
			}
		}
		System.out.println(pref + "---------------------------------------------------");
	}

	/**
	 * Single untrimmed line under the NET tag.
	 */
	public static void net(String msg, Object object) {
		System.out.println("[" + PREFIX + "|NET](" + object.toString() + ") " + msg);
	}

	public static void net(String[] msg, Object object) {
		String pref = "[" + PREFIX + "|NET](" + object.toString() + ") ";
		System.out.println(pref + "===================================================");
		for (int i = 0; i < msg.length; i++) {
			System.out.println(pref + "| " + msg[i]);
		}
		System.out.println(pref + "===================================================");
	}

	public static void info(String msg, Object object) {
		System.out.println("[" + PREFIX + "|INFO](" + object.toString() + ") " + msg);
	}

	public static void info(String[] msg, Object object) {
		String pref = "[" + PREFIX + "|INFO](" + object.toString() + ") ";
		System.out.println(pref + "===================================================");
		for (int i = 0; i < msg.length; i++) {
			System.out.println(pref + "| " + msg[i]);
		}
		System.out.println(pref + "===================================================");
	}

	/**
	 * Takes effect for every later call from any class.
	 */
	public static void setPrefix(String pref) {
		PREFIX = pref;
	}
}
