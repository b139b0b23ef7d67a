/*
 * User exit that answers cached-inventory requests by calling an IV service flow.
 * SIVCachedAvailability turns the exit input into JSON. That JSON is wrapped in an
 * InventoryVisibilityAPI document and sent to a flow chosen by organization. The same helper
 * instance then turns the JSON reply back into the exit's output document.
 */
package com.ibm.iv.adapter;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.siv.business.integration.cachedavailability.SIVCachedAvailability;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetInventoryFromCacheUE;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IVReadCachedAvailabilityUEImpl implements OMPGetInventoryFromCacheUE {
	private static YFCLogCategory cat = YFCLogCategory.instance(IVReadCachedAvailabilityUEImpl.class);
	
	@Override
	public Document getInventoryFromCache(YFSEnvironment oEnv, Document ueInput) throws YFSUserExitException {
		YFCDocument ueInDoc = YFCDocument.getDocumentFor(ueInput);
		SIVCachedAvailability sivCachedAvail = new SIVCachedAvailability();
		String jsonInput = sivCachedAvail.prepareJsonInput(oEnv, ueInDoc);

		Element inventoryAlerts = ueInput.getDocumentElement();
		
		YFCDocument flowinput = YFCDocument.createDocument("InventoryVisibilityAPI");
	    // A DistributionRuleId that is present but void counts as absent, so the rule is forwarded
	    // only when it has a value.
	    boolean isNetwork = inventoryAlerts.hasAttribute("DistributionRuleId") && (!YFCCommon.isVoid(inventoryAlerts.getAttribute("DistributionRuleId")));
	    
	    flowinput.getDocumentElement().setAttribute("Content-Type", "application/json");
	    flowinput.getDocumentElement().setAttribute("RetrySafe", "true");
	    YFCElement in = flowinput.getDocumentElement().createChild("Input");		
		if(isNetwork) {
			flowinput.getDocumentElement().setAttribute("DistributionRuleId", inventoryAlerts.getAttribute("DistributionRuleId"));
		}
		// The JSON travels as a text node inside the Input element, not as attributes.
		YFCNode node = flowinput.createTextNode("Input");
		node.setNodeValue(jsonInput);
		in.appendChild(node);	

		YFCDocument flowoutput = null;
		// For example, organization code ABC selects the flow ABC_IVReadCachedAvailability; a
		// missing attribute gives an empty prefix, because DOM getAttribute returns an empty
		// string.
		String serviceName = inventoryAlerts.getAttribute("InventoryOrganizationCode") + "_IVReadCachedAvailability";
		try {
			Document out = YIFClientFactory.getInstance().getApi().executeFlow(oEnv, serviceName, flowinput.getDocument());
			flowoutput = YFCDocument.getDocumentFor(out);
		} catch (Exception e) {

			// Any failure is logged and rethrown as YFCException, so flowoutput is read only after
			// a successful call.
			cat.error("Call to service " + serviceName + " failed", e);
			throw new YFCException(e);
		}
		YFCElement outEle = flowoutput.getDocumentElement();
	    YFCElement ele = outEle.getChildElement("Output");
	    String json = null;
	    // Only an Output element with Status 200 supplies JSON; otherwise json stays null and is
	    // passed as null to the output builder.
	    if (ele != null && "200".equals(ele.getAttribute("Status"))) {
	    	json = ele.getNodeValue();
	    }
	    
	    YFCDocument outDoc = sivCachedAvail.prepareOutputFromIVInvAlertResponse(ueInDoc, json);
	    if(cat.isVerboseEnabled()) {
	    	cat.verbose("output from UE:" + outDoc);
	    }
		return outDoc.getDocument();
	}

}
