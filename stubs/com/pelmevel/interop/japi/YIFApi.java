// Stand-in for the host platform's API client: runs service flows defined in the settings
// (service.<name>.components and service.<name>.<property>) and answers getShipNodeList from the
// setting shipNodes.
package com.pelmevel.interop.japi;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public class YIFApi {

	/**
	 * Each component is created, given the service's properties and invoked; the output of one is
	 * the input of the next.
	 */
	public Document executeFlow(YFSEnvironment env, String serviceName, Document input) throws Exception {
		String components = YFCConfigurator.getInstance().getProperty("service." + serviceName + ".components", "");
		if (YFCCommon.isVoid(components)) {
			throw new YFCException("Service not defined: " + serviceName);
		}
		Properties properties = YFCConfigurator.getInstance().getProperties("service." + serviceName + ".");
		Document doc = input;
		for (String className : components.split(",")) {
			YIFCustomApi component = (YIFCustomApi) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			component.setProperties(properties);
			doc = component.invoke(env, doc);
		}
		return doc;
	}

	public Document invoke(YFSEnvironment env, String apiName, Document input) {
		if (!"getShipNodeList".equals(apiName)) {
			throw new YFCException("API not available: " + apiName);
		}
		YFCDocument out = YFCDocument.createDocument("ShipNodeList");
		for (String node : YFCConfigurator.getInstance().getProperty("shipNodes", "").split(",")) {
			if (!YFCCommon.isVoid(node)) {
				out.getDocumentElement().createChild("ShipNode").setAttribute("ShipnodeKey", node.trim());
			}
		}
		return out.getDocument();
	}
}
