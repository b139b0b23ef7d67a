// Replacement of the JSON library's checked exception (the library is served by no registry).
package org.apache.commons.json;

public class JSONException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
