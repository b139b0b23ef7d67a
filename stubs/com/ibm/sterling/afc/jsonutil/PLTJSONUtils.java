// Stand-in for the host adapter framework's XML/JSON conversions, over Gson.
package com.ibm.sterling.afc.jsonutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PLTJSONUtils {

	/**
	 * Attributes become string members; child elements are grouped by name into arrays, always
	 * arrays. The hints are not applied by this stand-in.
	 */
	public static JSONObject getJSONObjectFromXML(Element element, Map<String, String> arrayHints,
			Map<String, String> typeHints, boolean guessTypes) {
		JSONObject ret = new JSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			ret.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				((JSONArray) ret.computeIfAbsent(child.getNodeName(), k -> new JSONArray()))
						.add(getJSONObjectFromXML((Element) child, arrayHints, typeHints, guessTypes));
			}
		}
		return ret;
	}

	/**
	 * Primitives become attributes (array items become child elements holding the text); objects
	 * and arrays become child elements named by their key.
	 */
	public static Document getXmlFromJSON(String json, String rootName) throws JSONException {
		YFCDocument doc = YFCDocument.createDocument(rootName);
		try {
			addMembers(doc.getDocumentElement(), JsonParser.parseString(json));
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
		return doc.getDocument();
	}

	private static void addMembers(YFCElement parent, JsonElement object) {
		for (Map.Entry<String, JsonElement> member : object.getAsJsonObject().entrySet()) {
			addValue(parent, member.getKey(), member.getValue(), false);
		}
	}

	private static void addValue(YFCElement parent, String key, JsonElement value, boolean inArray) {
		if (value.isJsonArray()) {
			for (JsonElement item : value.getAsJsonArray()) {
				addValue(parent, key, item, true);
			}
		} else if (value.isJsonObject()) {
			addMembers(parent.createChild(key), value);
		} else if (value.isJsonPrimitive() && inArray) {
			parent.createChild(key).setNodeValue(value.getAsString());
		} else if (value.isJsonPrimitive()) {
			parent.setAttribute(key, value.getAsString());
		}
	}
}
