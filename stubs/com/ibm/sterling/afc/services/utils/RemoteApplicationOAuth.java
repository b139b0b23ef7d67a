// Stand-in for the host adapter framework's OAuth component: gets a bearer token from the TokenURL
// property with the client id and secret (client credentials) and puts it on the document's root
// as its Authorization header.
package com.ibm.sterling.afc.services.utils;

import com.google.gson.JsonParser;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

public abstract class RemoteApplicationOAuth extends RemoteAPI {
	private final Map.Entry<String, String> clientId = new SimpleEntry<>("ClientId", "");
	private final Map.Entry<String, String> clientSecret = new SimpleEntry<>("ClientSecret", "");
	private URI tokenUrl;

	protected RemoteApplicationOAuth(boolean allowImplicitTrust) {
		super(allowImplicitTrust);
	}

	protected Map.Entry<String, String> getClientId() {
		return clientId;
	}

	protected Map.Entry<String, String> getClientSecret() {
		return clientSecret;
	}

	@Override
	public void setProperties(Properties properties) throws URISyntaxException {
		tokenUrl = new URI(properties.getProperty("TokenURL", ""));
	}

	@Override
	public Document invoke(YFSEnvironment env, Document input) {
		String form = "grant_type=client_credentials&client_id="
				+ URLEncoder.encode(clientId.getValue(), StandardCharsets.UTF_8) + "&client_secret="
				+ URLEncoder.encode(clientSecret.getValue(), StandardCharsets.UTF_8);
		String body = send(tokenUrl, "POST", Map.of("Content-Type", "application/x-www-form-urlencoded"), form).body();
		String token = JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString();
		YFCDocument.getDocumentFor(input).getDocumentElement().setAttribute("Authorization", "Bearer " + token);
		return input;
	}
}
