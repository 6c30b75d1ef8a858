package com.quabevex.net.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON text into JsonObject/JsonArray. The tokenizing is done by the platform's org.json.
 */
public class JsonParser {

	/**
	 * @return a JsonObject or a JsonArray
	 * @throws JSONException if the text is not JSON, or its top value is not an object or array
	 */
	public static Json parse(String s) throws JSONException {
		Object v = convert(new JSONTokener(s).nextValue());
		if (!(v instanceof Json))
			throw new JSONException("not a JSON object or array: " + s);
		return (Json) v;
	}

	private static Object convert(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject src = (JSONObject) v;
			JsonObject obj = new JsonObject();
			for (Iterator<String> it = src.keys(); it.hasNext();) {
				String key = it.next();
				obj.putValue(key, convert(src.get(key)));
			}
			return obj;
		}
		if (v instanceof JSONArray) {
			JSONArray src = (JSONArray) v;
			JsonArray arr = new JsonArray();
			for (int i = 0; i < src.length(); i++)
				arr.addValue(convert(src.get(i)));
			return arr;
		}
		if (v == JSONObject.NULL)
			return null;
		return v;
	}
}
