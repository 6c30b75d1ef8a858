package com.quabevex.net.json;

/**
 * Base of JsonObject and JsonArray. Values held by either are String, Integer, Long, Double,
 * Boolean, JsonObject, JsonArray or null.
 */
public abstract class Json {

	/** Compact JSON text, as sent on the wire. */
	public String toJsonString() {
		StringBuilder sb = new StringBuilder();
		write(sb, false, 0);
		return sb.toString();
	}

	/** JSON text indented by two spaces per level, for logs. */
	public String toJsonStringPretty() {
		StringBuilder sb = new StringBuilder();
		write(sb, true, 0);
		return sb.toString();
	}

	/** A deep copy. */
	public abstract Json duplicate();

	abstract void write(StringBuilder sb, boolean pretty, int depth);

	static Object copyValue(Object v) {
		if (v instanceof Json)
			return ((Json) v).duplicate();
		return v;
	}

	static void writeValue(StringBuilder sb, Object v, boolean pretty, int depth) {
		if (v == null)
			sb.append("null");
		else if (v instanceof Json)
			((Json) v).write(sb, pretty, depth);
		else if (v instanceof String)
			writeString(sb, (String) v);
		else
			sb.append(v.toString());
	}

	static void writeString(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}

	static void newLine(StringBuilder sb, boolean pretty, int depth) {
		if (!pretty)
			return;
		sb.append('\n');
		for (int i = 0; i < depth; i++)
			sb.append("  ");
	}

	/** null stays null; numbers and booleans become their text, objects and arrays their JSON. */
	static String toStr(Object v) {
		if (v == null)
			return null;
		if (v instanceof Json)
			return ((Json) v).toJsonString();
		return v.toString();
	}
}
