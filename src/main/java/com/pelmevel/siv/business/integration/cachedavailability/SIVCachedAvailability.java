/*
 * Builds a JSON availability request from an inventory-alerts XML document and turns the JSON
 * reply back into an InventoryItemList XML document. prepareJsonInput numbers every InventoryItem
 * and defaults its DeliveryMethod. It converts the items to JSON lines and attaches either a
 * distribution group or the ship node keys returned by getShipNodeList.
 * prepareOutputFromIVInvAlertResponse parses the reply, and createMap turns each reply line into
 * InventoryAlerts elements keyed by lineId. massageUEInputServiceOutput then copies every input
 * item to the output and hangs the matching alerts under it.
 */
package com.pelmevel.siv.business.integration.cachedavailability;

import com.ibm.sterling.afc.jsonutil.PLTJSONUtils;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The LineId that prepareJsonInput writes on each input item is read by
 * prepareOutputFromIVInvAlertResponse, so both calls must get the same document, in that order.
 */
public class SIVCachedAvailability {

	/**
	 * Shared by all instances; every method starts a named timer on it and stops that timer in a
	 * finally block, so the timer ends even when an exception is thrown.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(SIVCachedAvailability.class);

	public String prepareJsonInput(YFSEnvironment oEnv,
			YFCDocument input) {
		cat.beginTimer("prepareJsonInput");
		try {

		Element inventoryAlerts = (Element)input.getDocumentElement().getDOMNode();//inventoryAlerts
		// The root's first child is used as the InventoryItem container; addLineId edits it in
		// place, so the caller's document keeps the LineIds for the later output step.
		Element inventoryItems = (Element)inventoryAlerts.getFirstChild();
        addLineId(inventoryItems);
		try
		{
			// Network mode needs a DistributionRuleId that is present and not void; the request
			// then carries distributionGroupId and no ship node list.
			boolean isNetwork = inventoryAlerts.hasAttribute("DistributionRuleId") && !YFCCommon.isVoid(inventoryAlerts.getAttribute("DistributionRuleId"));
			JSONObject jsonObj = PLTJSONUtils.getJSONObjectFromXML(inventoryItems, null, null, false);
			JSONArray array = jsonObj.getJSONArray("InventoryItem");
			JSONArray shipNodes = new JSONArray();
			if (!isNetwork) {
				// The ship node lookup runs only outside network mode, and its checked exceptions
				// are rethrown wrapped in YFCException.
				try {
					shipNodes = getShipNodeList(oEnv);
				} catch (YFSException | YIFClientCreationException | SAXException | IOException e) {
					throw new YFCException(e);
				}
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = (JSONObject)array.get(i);
				// The key is not sent; items are matched back through their LineId.
				jobj.remove("InventoryItemKey");
				if (!isNetwork) {
					// The same shipNodes array object is put on every line.
					jobj.put("shipNodes", shipNodes);
				}
			}

			JSONObject lines = new JSONObject();			
			lines.put("lines", array);
			
			if(isNetwork){
				lines.put("distributionGroupId", inventoryAlerts.getAttribute("DistributionRuleId"));
			}
			
			String updatedLines = lines.toString();
			// Keys are renamed to camel case by regex replacement over the whole serialized
			// string, so every occurrence of each word changes; for example {"ItemID":"A"} becomes
			// {"itemId":"A"}.
			updatedLines = updatedLines.replaceAll("ItemID", "itemId");
			updatedLines = updatedLines.replaceAll("ProductClass", "productClass");
			updatedLines = updatedLines.replaceAll("UnitOfMeasure", "unitOfMeasure");
			updatedLines = updatedLines.replaceAll("LineId", "lineId");
			updatedLines = updatedLines.replaceAll("DeliveryMethod", "deliveryMethod");
			return updatedLines;
		}
		catch (JSONException e) {
			throw new YFCException(e);
		}
		} finally{
			cat.endTimer("prepareJsonInput");
		}
	}

	public YFCDocument prepareOutputFromIVInvAlertResponse(
			YFCDocument origInput, String ivAlertsRespJson) {
		cat.beginTimer("prepareOutputFromIVInvAlertResponse");
		try {
			YFCDocument outDoc = YFCDocument.createDocument("InventoryItemList");
			YFCElement outDocElement = outDoc.getDocumentElement();
			// Both organization codes are copied before the reply is checked, so even an empty
			// reply yields a root element carrying them.
			outDocElement.setAttribute("InventoryOrganizationCode", origInput.getDocumentElement().getAttribute("InventoryOrganizationCode"));
			outDocElement.setAttribute("OrganizationCode", origInput.getDocumentElement().getAttribute("OrganizationCode"));
			
			// A void reply returns the root alone, with no InventoryItem children.
			if (YFCCommon.isVoid(ivAlertsRespJson)) {
				return outDoc;
			}
			try {
				Document invAlertsListDoc = PLTJSONUtils.getXmlFromJSON(ivAlertsRespJson, "InventoryAlertList");	
				YFCDocument alertList = YFCDocument.getDocumentFor(invAlertsListDoc); 
				if(cat.isDebugEnabled()) {
					cat.debug("output alertlist as xml:"+alertList);
				}
				massageUEInputServiceOutput(outDocElement, origInput, alertList);
			} catch (JSONException e) {
				throw new YFCException(e);
			}			
			
			return outDoc;
		} finally {
			cat.endTimer("prepareOutputFromIVInvAlertResponse");
		}
	}

	private void massageUEInputServiceOutput(YFCElement outDocElement,
			YFCDocument ueInDoc, YFCDocument alertList) {
		cat.beginTimer("massageUEInputServiceOutput");
		try {
			// The map lets each input item find its alerts by the LineId that addLineId wrote.
			HashMap<String, YFCElement> alertListMap = createMap(alertList, outDocElement.getAttribute("OrganizationCode"));
			
			YFCNodeList<YFCElement> invItemList = ueInDoc.getElementsByTagName("InventoryItem");
	        if(invItemList.getLength() <= 0)
	            return;
	        for (Iterator<YFCElement> itr = invItemList.iterator(); itr.hasNext(); ) {
	        	YFCElement inputInvItem = itr.next();

	        	// The LineId written in addLineId finds this line's alerts; a line that the
	        	// response leaves out gets none.
	        	InventoryItemIdentifier inventoryItemIdentifier = getInvItemIdentifier((Element)inputInvItem.getDOMNode());
				String lineId = inputInvItem.getAttribute("LineId");
				YFCElement alerts = alertListMap.get(lineId);
				
				//add item details to alerts doc
				YFCElement outInv = outDocElement.createChild("InventoryItem");
				// Removing LineId before copying the attributes keeps it out of the output; the
				// removal also changes origInput itself.
				inputInvItem.removeAttribute("LineId");
				outInv.setAttributes(inputInvItem.getAttributes());
				// Items with no matching reply line still appear in the output, with only their
				// copied attributes.
				if (alerts == null) continue;
				
				for (Iterator<YFCElement> itr1= alerts.getChildren().iterator(); itr1.hasNext(); ) {
					YFCElement alertChild = itr1.next();
					
					// Each alert takes the item's InventoryItemKey, its DeliveryMethod (defaulted
					// to SHP when blank) and the request's OrganizationCode, replacing the value
					// that createMap set.
					alertChild.setAttribute("InventoryItemKey", inventoryItemIdentifier.getInventoryItemKey());
					alertChild.setAttribute("DeliveryMethod", inputInvItem.getAttribute("DeliveryMethod"));
					alertChild.setAttribute("OrganizationCode", ueInDoc.getDocumentElement().getAttribute("OrganizationCode"));
					if(YFCCommon.isVoid(alertChild.getAttribute("DeliveryMethod"))) {
						alertChild.setAttribute("DeliveryMethod", "SHP");
					}
				}
				// The whole InventoryAlertsList element built by createMap is imported under this
				// output item.
				outInv.importNode(alerts);
	        }
		} finally {
			cat.endTimer("massageUEInputServiceOutput");
		}        
	}

	private HashMap<String, YFCElement> createMap(YFCDocument alertList, String organizationCode) {
		cat.beginTimer("createMap");
		try {
			HashMap<String, YFCElement> outMap = new HashMap<String, YFCElement>();
			// Each "lines" element of the converted reply is one request line; a repeated lineId
			// replaces the earlier map entry.
			YFCNodeList<YFCElement> linesList = alertList.getElementsByTagName("lines");
			if(linesList.getLength() <= 0)
				return outMap;
			for (Iterator<YFCElement> itr = linesList.iterator(); itr.hasNext(); ) {
				YFCElement lines = itr.next();
				String key = lines.getAttribute("lineId");
				YFCDocument invAlertsDoc = YFCDocument.createDocument("InventoryAlertsList");
				YFCElement invAlerts = invAlertsDoc.getDocumentElement();
				for (Iterator<YFCElement> itr2 = lines.getChildren().iterator(); itr2.hasNext(); ) {
					YFCElement availability = itr2.next();
					YFCElement alert = invAlerts.createChild("InventoryAlerts");
					// AlertLevel falls back to "1" when a reply entry has no alertLevel.
					alert.setAttribute("AlertLevel", availability.getAttribute("alertLevel", "1"));
					alert.setAttribute("OrganizationCode", organizationCode);
					alert.setAttribute("AlertQuantity", availability.getAttribute("alertQuantity"));
					alert.setAttribute("DistributionRuleId", availability.getAttribute("distributionGroupId"));
					
					YFCDate earliestShipdate = availability.getDateTimeAttribute("earliestShipTs");
					// A ship time later than now makes a future alert, with onhand quantity 0 and
					// the total as future quantity. For example, tomorrow with total 5 gives
					// REALTIME_FUTURE_MAX with FutureAvailableQuantity 5. A time now or earlier
					// gives a REALTIME_ONHAND alert with the total as onhand quantity.
					if (earliestShipdate.after(YTimestamp.newTimestamp())) {
						alert.setAttribute("FirstFutureAvailableDate", earliestShipdate);
						alert.setAttribute("FutureAvailableDate", earliestShipdate);
						alert.setAttribute("OnhandAvailableDate", "2500-01-01");
						alert.setDoubleAttribute("OnhandAvailableQuantity", 0);
						alert.setAttribute("FutureAvailableQuantity", availability.getAttribute("totalAvailableQuantity"));
						alert.setAttribute("AlertType", "REALTIME_FUTURE_MAX");
					} else {
						alert.setAttribute("OnhandAvailableDate", earliestShipdate);
						alert.setAttribute("OnhandAvailableQuantity", availability.getAttribute("totalAvailableQuantity"));
						alert.setAttribute("AlertType", "REALTIME_ONHAND");
					}
					alert.setAttribute("Node", availability.getAttribute("shipNode"));
				}
				// The value stored is the InventoryAlertsList root, holding one InventoryAlerts
				// child per availability entry of the line.
				outMap.put(key, invAlerts);
			}
			return outMap;
		} finally {
			cat.endTimer("createMap");
		}
	}

	//writes LineId on each InventoryItem
	private void addLineId(Element inventoryItems) {
		cat.beginTimer("addLineId");
		try {
	        NodeList invItemList = inventoryItems.getElementsByTagName("InventoryItem");
	        if(invItemList.getLength() <= 0)
	            return;
	        for (int i =0; i< invItemList.getLength(); i++) {
	        	Element inputInvItem = (Element) invItemList.item(i);
	        	// LineIds count from 1 in document order.
	        	inputInvItem.setAttribute("LineId", String.valueOf(i+1));
	        	// The default is written before the JSON conversion, so every request line carries
	        	// a deliveryMethod.
	        	if(YFCCommon.isVoid(inputInvItem.getAttribute("DeliveryMethod"))){
					inputInvItem.setAttribute("DeliveryMethod", "SHP");
				}
	        }
		} finally {
			cat.endTimer("addLineId");
		}
	}
	
	private InventoryItemIdentifier getInvItemIdentifier(Element inputInvItem) {
 		return new InventoryItemIdentifier(inputInvItem);
	}


	private JSONArray getShipNodeList(YFSEnvironment oEnv) throws YFSException, YIFClientCreationException, SAXException, IOException {
		cat.beginTimer("getShipNodeList");
		try {
			YFCDocument input = YFCDocument.createDocument("ShipNode");
			// The output template is set on the environment so that the API returns ShipnodeKey
			// for each ShipNode.
			YFCDocument template = YFCDocument.parse("<ShipNodeList><ShipNode ShipnodeKey=\"\"/></ShipNodeList>");
			oEnv.setApiTemplate("getShipNodeList", template.getDocument());

			Document output = YIFClientFactory.getInstance().getApi().invoke(oEnv, "getShipNodeList", input.getDocument());
			JSONArray array = new JSONArray();
			YFCDocument yfcDoc = YFCDocument.getDocumentFor(output);
			YFCElement docEle = yfcDoc.getDocumentElement();

			// Each ShipNode child's ShipnodeKey is added as a string, in the order the API returns
			// them.
			for (YFCElement shipNode : docEle.getChildren("ShipNode")) {
				String node = shipNode.getAttribute("ShipnodeKey");
				array.add(node);
			}

			return array;

		} finally {
			cat.endTimer("getShipNodeList");	
		}
	}
}
