/*
 * Tests the integration manager's calls one at a time against the IV replacement. It covers node
 * availability returned as supply records and the migration flag. It checks reservation rules for
 * partial quantities and expiry, and how demands consume tracked reservations in order. It also
 * checks which supply changes get queued, network and per-line node availability, and reading,
 * patching and deleting reservations.
 */
package com.pelmevel.siv.business.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iv.adapter.IVAdapterException;
import com.ibm.iv.adapter.IVAdapterValidationException;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.demands.SIVDemandDeltaApiInputProxy;
import com.pelmevel.shared.siv.demands.SIVDemandsApiReservationsInputProxy;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.siv.supplies.SupplyObjectProxy;
import com.pelmevel.siv.SIVTestSupport;
import com.pelmevel.siv.business.integration.promising.SIVReservationTrackingManagerImpl;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.ReservationQtyTrack;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.SIVReservationApiLineOutput;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SIVIntegrationManagerImplTest extends SIVTestSupport {

	private YFS_Inventory_Reservation reservation(String id, double qty) {
		YFS_Inventory_Reservation reservation = new YFS_Inventory_Reservation();
		reservation.reservationId = id;
		reservation.shipnodeKey = "N1";
		reservation.deliveryMethod = "SHP";
		reservation.demandType = "RESERVED";
		reservation.quantity = qty;
		// The expiry is one hour ahead, now plus 3,600,000 ms, so creation accepts it.
		reservation.expirationDate = new YTimestamp(now.getTime() + 3600000L);
		return reservation;
	}

	@Test
	void nodeAvailabilityComesBackAsSuppliesPerInventoryItem() {
		post("N1", "ONHAND", 0, 10);
		post("N2", "PO", 3, 5);
		YFS_INVENTORY_MAIN_STRUCT inv = inv("N1");
		inv.colShipNodeKeys = List.of("N1", "N2");
		Map<String, List<YFS_Inventory_Supply>> supplies = manager.getNodeAvailabilityAsSupply(ctx, Set.of(inv));
		// The result is keyed by the inventory item key derived from the struct's item, UOM,
		// product class and organization.
		List<YFS_Inventory_Supply> list = supplies.get(inv.getInvItemInstanceFromStructValues(ctx).getInventory_Item_Key());
		// Three records come back. N2 holds only a PO, yet it still gets an ONHAND record of 0
		// ahead of its PO record of 5.
		assertEquals(3, list.size());
		assertSupply(list.get(0), "N1", "ONHAND", 10);
		assertSupply(list.get(1), "N2", "ONHAND", 0);
		assertSupply(list.get(2), "N2", "PO", 5);
		assertEquals(supply("N2", "PO", 3).eta.getString(), list.get(2).getEta().getString());
	}

	private static void assertSupply(YFS_Inventory_Supply supply, String node, String type, double qty) {
		assertEquals(node, supply.getShipnode_Key());
		assertEquals(type, supply.getSupply_Type());
		assertEquals(qty, supply.quantity);
	}

	@Test
	void givDataCountsUntilTheMigrationIsComplete() {
		// The answer is true by default and false once the system property migration.complete is
		// "true". The property is cleared afterwards so other tests see the default.
		assertTrue(manager.considerGIVDataForBC());
		System.setProperty("migration.complete", "true");
		try {
			assertFalse(manager.considerGIVDataForBC());
		} finally {
			System.clearProperty("migration.complete");
		}
	}

	@Test
	void permanentReservationIsMadeAndAPartialOneCancelledUnlessAllowed() {
		post("N1", "ONHAND", 0, 10);
		// 3 of the 10 are reserved and tracked. Looking up by the reference must find a
		// reservation with the same id.
		ReservationQtyTrackProxy made = manager.createReservation(ctx, reservation("R-" + item, 3), inv("N1"));
		assertEquals(3.0, made.getTrackedQty());
		assertEquals(made.getReservationOutput().getReservationId(),
				manager.getReservationsByReference(ctx, "R-" + item).get(0).getReservationOutput().getReservationId());
		// Asking for 20 when only 7 remain returns null, and nothing is left under that reference.
		assertNull(manager.createReservation(ctx, reservation("P-" + item, 20), inv("N1")));
		assertNull(manager.getReservationsByReference(ctx, "P-" + item));
		YFS_INVENTORY_MAIN_STRUCT partialAllowed = inv("N1");
		partialAllowed.bReserveIfPartial = true;
		// With bReserveIfPartial the remaining 10 − 3 = 7 are reserved, leaving N1 at 0.
		assertEquals(7.0, manager.createReservation(ctx, reservation("Q-" + item, 20), partialAllowed).getTrackedQty());
		assertEquals(0, available("N1"));
	}

	@Test
	void expirationInThePastIsRefusedAndAMissingOneGetsTheFallback() {
		post("N1", "ONHAND", 0, 10);
		YFS_Inventory_Reservation past = reservation("X-" + item, 1);
		past.expirationDate = new YTimestamp(now.getTime() - 1000);
		// A past expiration is refused with message IVADP0001. The rejected date is carried as the
		// ExpirationDatePassed attribute.
		IVAdapterValidationException e = assertThrows(IVAdapterValidationException.class,
				() -> manager.createReservation(ctx, past, inv("N1")));
		assertEquals("IVADP0001", e.getMessage());
		assertEquals(past.expirationDate.getString(), e.getAttribute("ExpirationDatePassed"));
		YFS_Inventory_Reservation none = reservation("F-" + item, 1);
		// With no expiration, the call writes a date back onto the reservation passed in, about
		// 120 minutes ahead. The range 118 to 120 allows for elapsed time and the integer
		// division.
		none.expirationDate = null;
		manager.createReservation(ctx, none, inv("N1"));
		long minutes = (none.expirationDate.getTime() - System.currentTimeMillis()) / 60000;
		assertTrue(minutes >= 118 && minutes <= 120, "fallback of 120 minutes, was " + minutes);
	}

	/**
	 * Builds an IV reservation output and registers it straight with the tracking manager, without
	 * calling IV. The cast is needed because addIVReservation is reached through the
	 * implementation class.
	 */
	private ReservationQtyTrack track(String id, double qty) {
		SIVReservationApiLineOutput out = new SIVReservationApiLineOutput();
		out.reservationId = id;
		out.reservedQuantity = qty;
		out.itemId = item;
		out.unitOfMeasure = "EACH";
		out.productClass = "GOOD";
		out.shipNode = "N1";
		ReservationQtyTrack track = new ReservationQtyTrack(out);
		((SIVReservationTrackingManagerImpl) SIVFactory.getCache(ctx).getReservationTrackingManager())
				.addIVReservation(ctx, ORG, track, now.getYDate());
		return track;
	}

	/**
	 * Queues one demand and returns "id=quantity" for each reservation attached to the newest
	 * queued delta. It also checks that the delta carries the requested quantity.
	 */
	private List<String> consumedByNextDemand(double qty) {
		manager.updateDemand(ctx, inv("N1"), demand("N1"), qty);
		List<SIVDemandDeltaApiInputProxy> queued = new ArrayList<>(
				SIVFactory.getCache(ctx).getPostDemandAsyncInput().getDemandsDeltaInput());
		SIVDemandDeltaApiInputProxy last = queued.get(queued.size() - 1);
		assertEquals(qty, last.getChangedQuantity());
		List<String> ret = new ArrayList<>();
		for (SIVDemandsApiReservationsInputProxy r : last.getReservations()) {
			ret.add(r.getId() + "=" + r.getQuantity());
		}
		return ret;
	}

	@Test
	void demandConsumesTrackedReservationsInOrder() {
		ReservationQtyTrack first = track("A", 4);
		ReservationQtyTrack second = track("B", 5);
		// Zero and negative demands consume nothing but are still queued, which is why six deltas
		// are counted at the end.
		assertEquals(List.of(), consumedByNextDemand(0));
		assertEquals(List.of(), consumedByNextDemand(-2));
		// With A at 4 and B at 5, the first demand of 3 takes A=3 and leaves A at 1. The next 3
		// takes A's 1 and B=2; the next takes B's last 3. A final 2 finds nothing left.
		assertEquals(List.of("A=3.0"), consumedByNextDemand(3));
		assertEquals(1.0, first.getTrackedQty());
		assertEquals(List.of("A=1.0", "B=2.0"), consumedByNextDemand(3));
		assertEquals(List.of("B=3.0"), consumedByNextDemand(3));
		assertEquals(0.0, second.getTrackedQty());
		assertEquals(List.of(), consumedByNextDemand(2));
		assertEquals(6, SIVFactory.getCache(ctx).getPostDemandAsyncInput().getDemandsDeltaInput().size());
	}

	@Test
	void supplyChangesAreQueuedUnlessInventoryIsKeptExternally() {
		// A negative change of −3 is queued as it is.
		manager.updateSupply(ctx, supply("N1", "ONHAND", 0), -3, "TRACK", false, inv("N1"), false);
		YFS_INVENTORY_UPDATE_STRUCT abs = new YFS_INVENTORY_UPDATE_STRUCT();
		abs.oInv = inv("N2");
		abs.dQuantity = 8;
		abs.oPassedToSupply = supply("N2", "ONHAND", 0);
		// The absolute-quantity update at N2 is queued with a changed quantity of 8.
		manager.updateSupplyForAbsQty(ctx, abs);
		YFS_INVENTORY_MAIN_STRUCT external = inv("N1");
		// With inventoryKeptExternally set to "Y" this change is not queued, so only two entries
		// remain.
		external.oInventoryOrganization.inventoryKeptExternally = "Y";
		manager.updateSupply(ctx, supply("N1", "ONHAND", 0), 1, "TRACK", false, external, false);
		List<SupplyObjectProxy> queued = new ArrayList<>(SIVFactory.getCache(ctx).getPostSupplyAsyncInput().getSupplies());
		assertEquals(2, queued.size());
		assertEquals(-3.0, queued.get(0).getChangedQuantity());
		assertEquals("N2", queued.get(1).getShipNode());
		assertEquals(8.0, queued.get(1).getChangedQuantity());
	}

	@Test
	void networkAvailabilitySumsTheDistributionGroup() {
		post("N1", "ONHAND", 0, 10);
		post("N2", "PO", 3, 5);
		YFS_Item yfsItem = new YFS_Item();
		yfsItem.itemId = item;
		yfsItem.uom = "EACH";
		yfsItem.defaultProductClass = "GOOD";
		List<YFS_Inventory_Alerts> alerts = manager.getNetworkAvailabilityForItems(ctx, ORG, "DG1", "SHP", List.of(yfsItem));
		assertEquals(1, alerts.size());
		assertEquals("DG1", alerts.get(0).distributionRuleId);
		// The item alert keeps on hand 10 and future 5 apart and uses the type
		// REALTIME_FUTURE_MAX. Its identifier joins organization, item, UOM and product class with
		// colons.
		assertEquals(10.0, alerts.get(0).onhandAvailableQuantity);
		assertEquals(5.0, alerts.get(0).futureAvailableQuantity);
		assertEquals("REALTIME_FUTURE_MAX", alerts.get(0).alertType);
		assertEquals(ORG + ":" + item + ":EACH:GOOD", alerts.get(0).itemIdentifier);
		Map<String, List<YFS_Inventory_Alerts>> byLine = manager.getNetworkAvailabilityForLines(ctx, ORG, "DG1",
				List.of(line("L7")), true);
		// For the line query with true, the available quantity is expected to be 10 + 5 = 15.
		assertEquals(15, byLine.get("L7").get(0).getAvailableQuantity());
	}

	@Test
	void shipNodeAvailabilityPerLineFiltersNodesWithoutAvailability() {
		post("N1", "ONHAND", 0, 10);
		Map<String, List<YFS_Inventory_Alerts>> all = manager.getShipNodeAvailabilityForLines(ctx, ORG,
				List.of(line("L1", "N1", "N2"), line("L2"), line("L3", "N2")), false);
		// With false, L1 keeps both nodes even though N2 has nothing, and L3 appears for N2 alone.
		// L2 lists no nodes and gets no entry.
		assertEquals(Set.of("L1", "L3"), all.keySet());
		assertEquals("N1", all.get("L1").get(0).shipNode);
		assertEquals("REALTIME_ONHAND", all.get("L1").get(0).alertType);
		assertEquals(2, all.get("L1").size());
		Map<String, List<YFS_Inventory_Alerts>> withAvailability = manager.getShipNodeAvailabilityForLines(ctx, ORG,
				List.of(line("L1", "N1", "N2"), line("L3", "N2")), true);
		// With true, N2 is dropped, which removes L3 entirely and leaves L1 with only N1's 10.
		assertEquals(Set.of("L1"), withAvailability.keySet());
		assertEquals(1, withAvailability.get("L1").size());
		assertEquals(10, withAvailability.get("L1").get(0).getAvailableQuantity());
	}

	@Test
	void reservationsAreReadDeletedAndPatchedInIv() {
		post("N1", "ONHAND", 0, 10);
		String id = manager.createReservation(ctx, reservation("R-" + item, 4), inv("N1")).getReservationOutput()
				.getReservationId();
		assertEquals(4.0, manager.getReservationById(ctx, id).getTrackedQty());
		// Patching sets the reserved quantity to 9 outright, leaving 10 − 9 = 1 available at N1.
		manager.patchReservation(ctx, id, 9);
		assertEquals(9.0, manager.getReservationById(ctx, id).getReservationOutput().getReservedQuantity());
		assertEquals(1, available("N1"));
		// 12 is more than the 10 at N1, so IV refuses with 409, and the message names the
		// reservation.
		IVAdapterException refused = assertThrows(IVAdapterException.class, () -> manager.patchReservation(ctx, id, 12));
		// Deleting the reservation removes it from both lookups and gives all 10 back to N1.
		assertEquals("409", refused.getAttribute("IVResponseCode"));
		assertTrue(refused.getAttribute("IVResponseMessage").contains(id));
		manager.deleteReservation(ctx, id);
		assertNull(manager.getReservationById(ctx, id));
		assertNull(manager.getReservationsByReference(ctx, "R-" + item));
		assertEquals(10, available("N1"));
	}
}
