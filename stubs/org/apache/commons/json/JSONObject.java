// Replacement of the JSON library's object (the library is served by no registry): a map written
// out through Gson.
package org.apache.commons.json;

import com.google.gson.Gson;

import java.util.HashMap;

public class JSONObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * Refuses a key that is already present.
	 */
	public JSONObject putOnce(String key, Object value) throws JSONException {
		if (containsKey(key)) {
			throw new JSONException("Duplicate key " + key);
		}
		put(key, value);
		return this;
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object value = get(key);
		if (!(value instanceof JSONArray)) {
			throw new JSONException(key + " is not a JSONArray");
		}
		return (JSONArray) value;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
