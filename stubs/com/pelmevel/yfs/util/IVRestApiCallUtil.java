// Stand-in for the host platform's REST call helper: builds the flow input (URL, HTTPMethod,
// Content-Type and extra headers on the root, the JSON in an Input child) and runs the named flow.
package com.pelmevel.yfs.util;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

import org.w3c.dom.Document;

public class IVRestApiCallUtil {
	private final String baseUrl;
	private final String tenantId;

	public IVRestApiCallUtil(String baseUrl, String tenantId) {
		this.baseUrl = baseUrl;
		this.tenantId = tenantId;
	}

	public Document callRestApi(YFSEnvironment env, String serviceName, String httpMethod, String relativeUrl,
			String json, Map<String, String> extraHeaders) {
		YFCDocument input = YFCDocument.createDocument("InventoryVisibilityAPI");
		YFCElement root = input.getDocumentElement();
		root.setAttribute("URL", baseUrl + "/" + tenantId + relativeUrl);
		root.setAttribute("HTTPMethod", httpMethod);
		root.setAttribute("Content-Type", "application/json");
		if (extraHeaders != null) {
			root.setAttributes(extraHeaders);
		}
		root.createChild("Input").setNodeValue(json);
		try {
			return YIFClientFactory.getInstance().getApi().executeFlow(env, serviceName, input.getDocument());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
}
