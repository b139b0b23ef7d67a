/*
 * Tests the user exit that answers cached-availability XML requests from IV data. Without a
 * DistributionRuleId it gives one alert per node; with one it gives a single network alert.
 * SIVCachedAvailability maps a multi-line JSON response back onto the input items by line id.
 * Before each test, 10 are posted on hand at N1 and 5 due at N2 in three days, on the test's own
 * item.
 */
package com.ibm.iv.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelmevel.siv.SIVTestSupport;
import com.pelmevel.siv.business.integration.cachedavailability.SIVCachedAvailability;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IVReadCachedAvailabilityUEImplTest extends SIVTestSupport {

	/**
	 * The distribution-rule attribute text is spliced into the root element as given, so passing
	 * "" makes a node request. The helper checks that the organization and item are echoed back
	 * and returns the alerts under the item's InventoryAlertsList.
	 */
	private List<YFCElement> alerts(String distributionRule) throws Exception {
		YFCDocument input = YFCDocument.parse("<InventoryAlerts " + distributionRule + " InventoryOrganizationCode=\"" + ORG
				+ "\" OrganizationCode=\"" + ORG + "\"><InventoryItems><InventoryItem InventoryItemKey=\"K1\" ItemID=\""
				+ item + "\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\"/></InventoryItems></InventoryAlerts>");
		YFCElement out = YFCDocument.getDocumentFor(
				new IVReadCachedAvailabilityUEImpl().getInventoryFromCache(ctx, input.getDocument())).getDocumentElement();
		assertEquals(ORG, out.getAttribute("InventoryOrganizationCode"));
		YFCElement invItem = out.getChildElement("InventoryItem");
		assertEquals(item, invItem.getAttribute("ItemID"));
		// The output item must carry no LineId attribute.
		assertFalse(invItem.hasAttribute("LineId"));
		List<YFCElement> ret = new ArrayList<>();
		invItem.getChildElement("InventoryAlertsList").getChildren("InventoryAlerts").forEach(ret::add);
		return ret;
	}

	@BeforeEach
	void supplyOnHandAtN1AndFutureAtN2() {
		post("N1", "ONHAND", 0, 10);
		post("N2", "PO", 3, 5);
	}

	@Test
	void nodeRequestAnswersOnHandAndFutureAlertsForAllShipNodes() throws Exception {
		List<YFCElement> alerts = alerts("");
		assertEquals(2, alerts.size());
		YFCElement onHand = alerts.get(0);
		assertEquals("N1", onHand.getAttribute("Node"));
		assertEquals("REALTIME_ONHAND", onHand.getAttribute("AlertType"));
		// N1 reports its 10 as REALTIME_ONHAND. The InventoryItemKey is copied from the input, and
		// since the input gives no delivery method, SHP is expected.
		assertEquals(10, onHand.getDoubleAttribute("OnhandAvailableQuantity"));
		assertEquals("K1", onHand.getAttribute("InventoryItemKey"));
		assertEquals("SHP", onHand.getAttribute("DeliveryMethod"));
		YFCElement future = alerts.get(1);
		assertEquals("N2", future.getAttribute("Node"));
		assertEquals("REALTIME_FUTURE_MAX", future.getAttribute("AlertType"));
		assertEquals(5, future.getDoubleAttribute("FutureAvailableQuantity"));
		// N2 has nothing on hand, so its on-hand quantity is 0 and its on-hand date is expected to
		// be 2500-01-01. Its future date must fall on the PO's ETA day.
		assertEquals(0, future.getDoubleAttribute("OnhandAvailableQuantity"));
		assertEquals("2500-01-01", future.getAttribute("OnhandAvailableDate"));
		// The ETA is a date, so only the date part of the future timestamp is compared.
		assertEquals(supply("N2", "PO", 3).eta.getString(), future.getYTimestampAttribute("FutureAvailableDate").getYDate().getString());
	}

	@Test
	void networkRequestAnswersOneAlertForTheDistributionRule() throws Exception {
		List<YFCElement> alerts = alerts("DistributionRuleId=\"DG1\"");
		assertEquals(1, alerts.size());
		assertEquals("DG1", alerts.get(0).getAttribute("DistributionRuleId"));
		assertFalse(alerts.get(0).hasAttribute("Node"));
		// The single network alert reports 10 + 5 = 15 as on hand, with no Node attribute.
		assertEquals(15, alerts.get(0).getDoubleAttribute("OnhandAvailableQuantity"));
	}

	@Test
	void eachLineGetsItsOwnAlertsAndALineMissingFromTheResponseGetsNone() throws Exception {
		YFCDocument input = YFCDocument.parse("<InventoryAlerts InventoryOrganizationCode=\"" + ORG + "\"><InventoryItems>"
				+ "<InventoryItem ItemID=\"A\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\" DeliveryMethod=\"SHP\"/>"
				+ "<InventoryItem ItemID=\"A\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\" DeliveryMethod=\"PICK\"/>"
				+ "<InventoryItem ItemID=\"B\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\"/></InventoryItems></InventoryAlerts>");
		SIVCachedAvailability cached = new SIVCachedAvailability();
		// prepareJsonInput runs first on the same instance. The response's lineId "1" and "2" then
		// match the first and second input items, as the quantities 3 and 7 asserted below show.
		cached.prepareJsonInput(ctx, input);
		String line = "{\"lineId\":\"%s\",\"shipNodeAvailability\":[{\"shipNode\":\"N1\",\"totalAvailableQuantity\":%s,"
				+ "\"earliestShipTs\":\"2020-01-01T00:00:00\"}]}";
		List<YFCElement> items = new ArrayList<>();
		cached.prepareOutputFromIVInvAlertResponse(input, "{\"lines\":[" + String.format(line, "1", 3) + ","
				+ String.format(line, "2", 7) + "]}").getDocumentElement().getChildren("InventoryItem").forEach(items::add);
		assertEquals(3, items.size());
		// Item A appears twice, with SHP and PICK. Each line keeps its own delivery method and
		// gets only its own quantity.
		YFCElement shp = items.get(0).getChildElement("InventoryAlertsList").getChildElement("InventoryAlerts");
		assertEquals(3, shp.getDoubleAttribute("OnhandAvailableQuantity"));
		assertEquals("SHP", shp.getAttribute("DeliveryMethod"));
		YFCElement pick = items.get(1).getChildElement("InventoryAlertsList").getChildElement("InventoryAlerts");
		assertEquals(7, pick.getDoubleAttribute("OnhandAvailableQuantity"));
		assertEquals("PICK", pick.getAttribute("DeliveryMethod"));
		assertEquals("B", items.get(2).getAttribute("ItemID"));
		// Item B has no line in the response, so it stays in the output but has no alerts list at
		// all.
		assertNull(items.get(2).getChildElement("InventoryAlertsList"));
	}
}
