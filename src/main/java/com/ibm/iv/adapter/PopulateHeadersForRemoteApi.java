/*
 * Custom API that stamps an HTTP method and a target URL onto the root element of its input
 * document for a later remote call. setProperties has to run before invoke. It reads the method
 * and builds the URL from the IV base URL, the tenant ID and a service path, all looked up through
 * SIVIntegrationUtil. Without that call, the default constructor leaves both values null.
 */
package com.ibm.iv.adapter;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.net.URISyntaxException;
import java.util.Properties;

import org.w3c.dom.Document;

public class PopulateHeadersForRemoteApi implements YIFCustomApi {
	private static YFCLogCategory cat = YFCLogCategory.instance(PopulateHeadersForRemoteApi.class);
	private String URL;
	private String HTTPMethod;
	private String IV_BASE_URL;
	private String IV_TENANT_ID;
	private String serviceURLProperty;

	public PopulateHeadersForRemoteApi() {
		this(null, null);
	}

	public PopulateHeadersForRemoteApi(String URL, String HTTPMethod) {
		this.URL = URL;
		this.HTTPMethod = HTTPMethod;
	}

	@Override
	public Document invoke(YFSEnvironment env, Document document) {
	    YFCDocument docInput = YFCDocument.getDocumentFor(document);
	    YFCElement elemInputMsg = docInput.getDocumentElement();	    
	    // Any HTTPMethod or URL attributes already on the root are overwritten with the configured
	    // values.
	    elemInputMsg.setAttribute("HTTPMethod", HTTPMethod);
	    elemInputMsg.setAttribute("URL", URL);
		return docInput.getDocument();
	}

	public void setProperties(Properties properties) throws URISyntaxException {
		HTTPMethod = properties.getProperty("HTTPMethod", null);
		IV_BASE_URL = SIVIntegrationUtil.fetchProp(null, "baseUrl", "");
		IV_TENANT_ID = SIVIntegrationUtil.fetchProp(null, "tenantId", "");
		// serviceURLProperty first holds the name of a setting, then that setting's value, so the
		// path is configured indirectly.
		serviceURLProperty = properties.getProperty("serviceURLProperty", null);
		serviceURLProperty = SIVIntegrationUtil.fetchProp(null, serviceURLProperty, "");
		// Example: base B, tenant T and path /p give B/T/p; the path must bring its own leading
		// slash, since none is added before it.
		URL = IV_BASE_URL + "/" + IV_TENANT_ID + serviceURLProperty;
		
		if(cat.isDebugEnabled()) {
			cat.debug("Properties being read from setProperties: HTTPMethod -> " + HTTPMethod 
					+ " \n serviceURLProperty -> " + serviceURLProperty 
					+ "\n URL formed is -> " + URL);
		}
	}
}
