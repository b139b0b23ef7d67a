// Example: plays the host's part. Starts the IV replacement (stubs/), initializes the module, and
// drives a few jobs on a context through the registered extension points, the context's commit,
// the user exit and the integration manager, printing what comes back.

import com.ibm.iv.adapter.IVReadCachedAvailabilityUEImpl;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.siv.SIVIntegrationManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.SIVIntegrationManagerImpl;
import com.pelmevel.siv.core.initializer.SIVModuleInitializer;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;

import ivreplacement.IVReplacementServer;

import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

public class SIVExample {
	static final double ON_HAND_AT_N1 = 10;
	static final double FUTURE_AT_N2 = 5;
	static final double ORDERED_FROM_N1 = 4;

	public static void main(String[] args) throws Exception {
		Properties ivSettings = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/iv-replacement.properties")) {
			ivSettings.load(in);
		}
		IVReplacementServer iv = IVReplacementServer.start(ivSettings);
		try {
			new SIVModuleInitializer().initialize();
			SIVIntegrationManager manager = new SIVIntegrationManagerImpl();
			YFSContext ctx = new YFSContext();
			YTimestamp now = YTimestamp.newTimestamp();

			YFS_INVENTORY_MAIN_STRUCT inv = new YFS_INVENTORY_MAIN_STRUCT();
			inv.sItemId = "ITEM1";
			inv.sUOM = "EACH";
			inv.sProductClass = "GOOD";
			inv.sOrganizationCode = "DEFAULT";
			YFS_Inventory_Supply onHand = new YFS_Inventory_Supply();
			onHand.shipnodeKey = "N1";
			onHand.supplyType = "ONHAND";
			YFS_Inventory_Supply purchaseOrder = new YFS_Inventory_Supply();
			purchaseOrder.shipnodeKey = "N2";
			purchaseOrder.supplyType = "PO";
			purchaseOrder.eta = new YTimestamp(now.getTime() + 3 * 86400000L).getYDate();
			manager.updateSupply(ctx, onHand, ON_HAND_AT_N1, "TRACK", false, inv, false);
			// The purchase order adds 5 at N2 as future supply, dated by the ETA set above.
			manager.updateSupply(ctx, purchaseOrder, FUTURE_AT_N2, "TRACK", false, inv, false);
			// The supply updates only queue changes on the context, as
			// SIVBeforeTxnCommitEPImplTest checks. This commit is what posts them to the IV
			// replacement.
			ctx.commit();
			System.out.println("Posted supplies: " + ON_HAND_AT_N1 + " on hand at N1, " + FUTURE_AT_N2 + " due at N2");

			// The schedule has one promise line whose single saved choice asks for 4 of the item
			// at N1, shipping now.
			YFSSchHeaderProxy schedule = new YFSSchHeaderProxy();
			schedule.organizationCode = "DEFAULT";
			schedule.itemOrganizationCode = "DEFAULT";
			schedule.orderReference = "ORDER1";
			// The empty anonymous line is used only as an identity key. The same object must be
			// added to promiseProductLines and used as the key in savedChoices so the two refer to
			// one line.
			YFSExternalProdPromiseLineInterface line = new YFSExternalProdPromiseLineInterface() {
			};
			YFSPromiseSavedChoiceProxy choice = new YFSPromiseSavedChoiceProxy();
			choice.promiseLineLineId = "1";
			choice.nodeKey = "N1";
			choice.shipStartTS = now;
			choice.itemID = "ITEM1";
			choice.uom = "EACH";
			choice.productClass = "GOOD";
			choice.actualChoiceQty = ORDERED_FROM_N1;
			schedule.promiseProductLines.add(line);
			schedule.bestSolution.savedChoices.put(line, List.of(choice));
			// Firing the after-final-solution point reserves each saved choice in IV, as
			// SIVAfterFinalSolutionEPImplTest shows. It sets backOrdered on any shortfall; here 4
			// of the 10 on hand at N1 fit, so false is expected.
			YCPExtensionPointRegistry.getInstance().fire(ctx, "com.pelmevel.omp.ep.afterFinalSolutionFoundEP", schedule);
			System.out.println("Scheduled " + ORDERED_FROM_N1 + " from N1, back-ordered: " + schedule.backOrdered);

			YFS_Inventory_Demand demand = new YFS_Inventory_Demand();
			demand.demandType = "ALLOCATED";
			demand.shipnodeKey = "N1";
			demand.demandShipDate = now.getYDate();
			// The demand update reads the node from the inventory struct, so sShipNode is set only
			// now. The supply updates above took their node from each supply record instead.
			inv.sShipNode = "N1";
			// This ALLOCATED demand of 4 consumes the tracked reservation of 4. Following the
			// tests' arithmetic, N1 stays at 10 − 4 = 6 available, rather than dropping again to
			// 2.
			manager.updateDemand(ctx, inv, demand, ORDERED_FROM_N1);
			ctx.commit();
			System.out.println("Posted the demand of " + ORDERED_FROM_N1 + " at N1, consuming the reservation");

			OMPAvailabilityCacheLineProxy cacheLine = new OMPAvailabilityCacheLineProxy();
			cacheLine.lineId = "L1";
			cacheLine.itemId = "ITEM1";
			cacheLine.unitOfMeasure = "EACH";
			cacheLine.productClass = "GOOD";
			// The result map is keyed by lineId, hence the lookup of "L1". Passing false keeps
			// nodes even when they have no availability.
			cacheLine.shipNodes = List.of("N1", "N2");
			for (YFS_Inventory_Alerts alert : manager.getShipNodeAvailabilityForLines(ctx, "DEFAULT", List.of(cacheLine), false).get("L1")) {
				System.out.println("Node " + alert.shipNode + ": on hand " + alert.onhandAvailableQuantity + ", future "
						+ alert.futureAvailableQuantity + " (" + alert.alertType + ")");
			}
			YFS_Item item = new YFS_Item();
			item.itemId = "ITEM1";
			item.uom = "EACH";
			item.defaultProductClass = "GOOD";
			// A network query for distribution rule "DG1" with delivery method "SHP". It yields
			// one alert for the item covering the whole group, as the network test in
			// SIVIntegrationManagerImplTest expects.
			for (YFS_Inventory_Alerts alert : manager.getNetworkAvailabilityForItems(ctx, "DEFAULT", "DG1", "SHP", List.of(item))) {
				System.out.println("Network " + alert.distributionRuleId + ": available " + alert.getAvailableQuantity());
			}
			// The request has no DistributionRuleId, so the user exit answers per node with
			// on-hand and future alerts. InventoryItemKey "K1" is copied onto each alert.
			YFCDocument ueInput = YFCDocument.parse("<InventoryAlerts InventoryOrganizationCode=\"DEFAULT\" OrganizationCode=\"DEFAULT\">"
					+ "<InventoryItems><InventoryItem InventoryItemKey=\"K1\" ItemID=\"ITEM1\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\"/>"
					+ "</InventoryItems></InventoryAlerts>");
			// getDocumentFor wraps the returned DOM document back into a YFCDocument for printing.
			System.out.println("User exit: " + YFCDocument.getDocumentFor(
					new IVReadCachedAvailabilityUEImpl().getInventoryFromCache(ctx, ueInput.getDocument())));
		} finally {
			// Stopping the server in finally means it shuts down even when one of the steps above
			// throws.
			iv.stop();
		}
	}
}
