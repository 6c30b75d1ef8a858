package com.quabevex.net.json;

import java.util.ArrayList;

/**
 * A JSON array. get gives the nested object or array at an index, getString any value as text
 * (null for JSON null).
 */
public class JsonArray extends Json {
	private ArrayList<Object> list = new ArrayList<Object>();

	public JsonArray() {
	}

	public void add(Json value) {
		list.add(value);
	}

	/** Used by JsonParser for values of any kind. */
	void addValue(Object value) {
		list.add(value);
	}

	public Json get(int index) {
		Object v = list.get(index);
		if (v instanceof Json)
			return (Json) v;
		return null;
	}

	public String getString(int index) {
		return toStr(list.get(index));
	}

	public int size() {
		return list.size();
	}

	@Override
	public Json duplicate() {
		JsonArray copy = new JsonArray();
		for (Object v : list)
			copy.list.add(copyValue(v));
		return copy;
	}

	@Override
	void write(StringBuilder sb, boolean pretty, int depth) {
		if (list.isEmpty()) {
			sb.append("[]");
			return;
		}
		sb.append('[');
		for (int i = 0; i < list.size(); i++) {
			newLine(sb, pretty, depth + 1);
			writeValue(sb, list.get(i), pretty, depth + 1);
			if (i < list.size() - 1)
				sb.append(',');
		}
		newLine(sb, pretty, depth);
		sb.append(']');
	}
}
