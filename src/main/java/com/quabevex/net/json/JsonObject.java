package com.quabevex.net.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object keeping its keys in insertion order. The getters coerce: numbers are read as text
 * by getString, numeric text as a number by getInt/getLong, and true/1/"1"/"T" as true by
 * getBoolean. An absent key or JSON null gives null, 0 or false.
 */
public class JsonObject extends Json {
	private LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

	public JsonObject() {
	}

	public void put(String key, String value) {
		map.put(key, value);
	}

	public void put(String key, int value) {
		map.put(key, Integer.valueOf(value));
	}

	public void put(String key, long value) {
		map.put(key, Long.valueOf(value));
	}

	public void put(String key, boolean value) {
		map.put(key, Boolean.valueOf(value));
	}

	public void put(String key, Json value) {
		map.put(key, value);
	}

	/** Used by JsonParser for values of any kind. */
	void putValue(String key, Object value) {
		map.put(key, value);
	}

	/** The nested object or array, or null if absent or of another kind. */
	public Json get(String key) {
		Object v = map.get(key);
		if (v instanceof Json)
			return (Json) v;
		return null;
	}

	public String getString(String key) {
		return toStr(map.get(key));
	}

	public int getInt(String key) {
		return (int) getLong(key);
	}

	public long getLong(String key) {
		Object v = map.get(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue() ? 1 : 0;
		if (v instanceof String) {
			String s = ((String) v).trim();
			try {
				return Long.parseLong(s);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(s);
				} catch (NumberFormatException e2) {
					return 0;
				}
			}
		}
		return 0;
	}

	public boolean getBoolean(String key) {
		Object v = map.get(key);
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue();
		if (v instanceof Number)
			return ((Number) v).doubleValue() != 0;
		if (v instanceof String) {
			String s = ((String) v).trim();
			return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("T");
		}
		return false;
	}

	@Override
	public Json duplicate() {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, Object> e : map.entrySet())
			copy.map.put(e.getKey(), copyValue(e.getValue()));
		return copy;
	}

	@Override
	void write(StringBuilder sb, boolean pretty, int depth) {
		if (map.isEmpty()) {
			sb.append("{}");
			return;
		}
		sb.append('{');
		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			newLine(sb, pretty, depth + 1);
			writeString(sb, e.getKey());
			sb.append(pretty ? ": " : ":");
			writeValue(sb, e.getValue(), pretty, depth + 1);
			if (it.hasNext())
				sb.append(',');
		}
		newLine(sb, pretty, depth);
		sb.append('}');
	}
}
