// Stand-in for the host platform's flow step that turns an XML document (such as Demands or
// Supplies) into the JSON request of a REST call, held in an Input child.
package com.pelmevel.yfs.util;

import com.ibm.sterling.afc.jsonutil.PLTJSONUtils;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public class XMLToJSONInput implements YIFCustomApi {

	@Override
	public void setProperties(Properties properties) {
	}

	@Override
	public Document invoke(YFSEnvironment env, Document input) throws Exception {
		YFCDocument out = YFCDocument.createDocument("InventoryVisibilityAPI");
		YFCElement root = out.getDocumentElement();
		root.setAttribute("Content-Type", "application/json");
		root.createChild("Input").setNodeValue(
				PLTJSONUtils.getJSONObjectFromXML(input.getDocumentElement(), null, null, false).toString());
		return out.getDocument();
	}
}
