// Replacement of the JSON library's array (the library is served by no registry): a list.
package org.apache.commons.json;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public int length() {
		return size();
	}
}
