/*
 * Routes inventory calls from other parts of the system to the availability, demand, supply and
 * reservation services. Availability lookups build numbered line inputs and call the cached or
 * real-time service only when that service's property is set; otherwise they return an empty
 * result. Demand and supply changes are not sent directly: they are appended to the async post
 * inputs held in the per-environment cache from SIVFactory.getCache(oEnv). Those changes are
 * dropped when the inventory organization keeps inventory externally. Before a demand increase is
 * queued, it consumes quantity from the matching tracked reservations and writes the reduced
 * quantities back onto those tracking objects.
 */
package com.pelmevel.siv.business.integration;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.SIVIntegrationManager;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.cachedavailability.network.SIVNetworkAvailability;
import com.pelmevel.siv.business.integration.cachedavailability.network.SIVNetworkAvailabilityApiInput;
import com.pelmevel.siv.business.integration.cachedavailability.network.SIVNetworkAvailabilityApiLineInput;
import com.pelmevel.siv.business.integration.cachedavailability.shipnode.SIVShipNodeAvailability;
import com.pelmevel.siv.business.integration.cachedavailability.shipnode.SIVShipNodeAvailabilityApiInput;
import com.pelmevel.siv.business.integration.cachedavailability.shipnode.SIVShipNodeAvailabilityApiLineInput;
import com.pelmevel.siv.business.integration.promising.phase2.demands.SIVDemandDeltaApiInput;
import com.pelmevel.siv.business.integration.promising.phase2.demands.SIVDemandsApiReservationsInput;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.ReservationQtyTrack;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.SIVPermanentReservationManager;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.SIVReservationManager;
import com.pelmevel.siv.business.integration.supplies.SupplyObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the entry point for all integration API accesses from any part of the system.
 * <p>
 * It covers availability lookups, demand and supply posting and reservation handling.
 *
 */
public class SIVIntegrationManagerImpl implements SIVIntegrationManager {

	/**
	 * Logger used for debug output and for timers; the timed methods close their timer in a
	 * finally block, so the timer ends even on an early return or an exception.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(SIVIntegrationManagerImpl.class);

	/**
	 * The result map is created here and filled in place by SIVNodeAvailability; it stays empty
	 * when the input set is null or empty, or when the real-time service property is blank.
	 */
	public Map<String, List<YFS_Inventory_Supply>> getNodeAvailabilityAsSupply(YFSContext oEnv,
			Set<YFS_INVENTORY_MAIN_STRUCT> colInvStructForAvailability) {
		cat.beginTimer("getNodeAvailabilityAsSupply");
		Map<String, List<YFS_Inventory_Supply>> invItemAvailability = new HashMap<String, List<YFS_Inventory_Supply>>();
		try {
			if (colInvStructForAvailability == null || colInvStructForAvailability.isEmpty()) {
				return invItemAvailability;
			}
			if (!YFCCommon.isVoid(SIVIntegrationUtil.fetchProp(null, "nodeAvailability.realtime.service", ""))) {
				SIVNodeAvailability nodeAvailType = new SIVNodeAvailability();
				nodeAvailType.getSuppliesFromIVNodeAvailabilityAPI(oEnv, colInvStructForAvailability,
						invItemAvailability);
			}
			return invItemAvailability;
		} finally {
			cat.endTimer("getNodeAvailabilityAsSupply");
		}
	}

	/**
	 * Cached value of the si_config property IV_NEW_OMS_CUSTOMER, read lazily on first use and
	 * then reused; volatile so a value written by one thread is visible to others.
	 */
	private static volatile Boolean isNewCustomer = null;

	/**
	 * Returns true only when the customer is not flagged as new and the migration.complete
	 * property is false; for example, flag false and migration false gives true, while either one
	 * being true gives false.
	 */
	public boolean considerGIVDataForBC() {
		cat.beginTimer("considerGIVDataForBC");
		try {
			if (isNewCustomer == null) {
				isNewCustomer = Manager.getBooleanProperty("si_config", "IV_NEW_OMS_CUSTOMER", false);
			}
			return !isNewCustomer && !SIVIntegrationUtil.fetchBooleanProp(null, "migration.complete", false);
		} finally {
			cat.endTimer("considerGIVDataForBC");
		}
	}

	/**
	 * Creates reservations through the permanent reservation manager. When the struct does not
	 * allow partial reservations and any quantity was left unreserved, it cancels what was
	 * created. It then returns the first reservation the manager reports as created, or null when
	 * the list is empty.
	 */
	public ReservationQtyTrackProxy createReservation(YFSContext oEnv, YFS_Inventory_Reservation reservation,
			YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		cat.beginTimer("createReservation");
		try {
			SIVPermanentReservationManager rsrvMgr = new SIVPermanentReservationManager(oEnv, reservation, oInvStruct);
			rsrvMgr.createReservations();
			if (!oInvStruct.bReserveIfPartial) {
				// partial reservations are not allowed, so undo what was created
				if (rsrvMgr.anyQuantityNotReserved()) {
					cat.debug("Not all quantity reserved. Cancelling the partial reservation");
					rsrvMgr.cancelReservationsCreated();
				}
			}
			List<ReservationQtyTrackProxy> resList = rsrvMgr.getCreatedReservations();
			return resList.size() > 0 ? resList.get(0) : null;
		} finally {
			cat.endTimer("createReservation");
		}
	}

	/**
	 * Queues a demand delta for async posting, attaching the reservation quantities the delta
	 * consumes when the change is an increase.
	 */
	public void updateDemand(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Inventory_Demand oAdjustDemand,
			double dChangeQty) {
		cat.beginTimer("updateDemand");
		try {
			// handle externally managed external demand post
			YFSEventManager oEventManager = new YFSEventManager();
			// Nothing is queued when inventory is kept externally ("Y") or when the
			// INVENTORY_CHANGE / EXTERNAL_DEMAND_CHANGE event has to be raised.
			if (YFCCommon.equals(oInv.oInventoryOrganization.getInventory_Kept_Externally(), "Y")
					|| oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE")) {
				return;
			}
			SIVDemandDeltaApiInput demandInput;
			// Built with the original change quantity before the loop below reduces dChangeQty, so
			// the queued delta carries the full change and the consumed reservations are attached
			// to it separately.
			demandInput = new SIVDemandDeltaApiInput(oInv, oAdjustDemand, dChangeQty);
			// greaterThanEqualTo(0, dChangeQty) means dChangeQty <= 0, so decreases and zero
			// changes are queued without consuming any reservation.
			if (YFCDoubleUtils.greaterThanEqualTo(0, dChangeQty)) {
				if (cat.isVerboseEnabled()) {
					cat.debug("Skipping reservation matching logic, dChangeQty=" + dChangeQty);
				}
				SIVFactory.getCache(oEnv).getPostDemandAsyncInput().getDemandsDeltaInput().add(demandInput);
				return;
			}
			// get reservations applicable for this demand
			ArrayList<ReservationQtyTrackProxy> reservationTracks = SIVFactory.getCache(oEnv)
					.getReservationTrackingManager()
					.getIVReservations(oEnv, oInv.getInvItemOrg(), oAdjustDemand.getShipnode_Key(), oInv.sItemId,
							oInv.sUOM, oInv.sProductClass, oAdjustDemand.getDemand_Ship_Date());
			if (reservationTracks == null || reservationTracks.size() == 0) {
				cat.debug("There are no reservations made for demand " + oAdjustDemand.getDemand_Type() + "|"
						+ oAdjustDemand.getInventory_Demand_Key() + "|" + oInv.getInvItemOrg() + "|" + oInv.sItemId
						+ "|" + oInv.sUOM + "|" + oInv.sProductClass + "|" + oAdjustDemand.getShipnode_Key() + "|"
						+ oAdjustDemand.getDemand_Ship_Date());
			} else {
				if (cat.isVerboseEnabled()) {
					cat.verbose("List of reservations for demand " + oAdjustDemand.getInventory_Demand_Key() + ": "
							+ reservationTracks.toString());
				}

				// consume reservations to capture how much of demand is consumed from
				// reservations
				for (ReservationQtyTrackProxy resTrackProxy : reservationTracks) {
					// The cast requires the proxies to be ReservationQtyTrack instances;
					// trackedQty is modified directly on them, so any later caller holding the
					// same objects sees the reduced quantity.
					ReservationQtyTrack resTrack = (ReservationQtyTrack) resTrackProxy;
					// reservations with nothing (or less than nothing) left are skipped
					if (YFCDoubleUtils.greaterThanEqualTo(0, resTrack.getTrackedQty())) {
						if (cat.isVerboseEnabled()) {
							cat.debug("Skipping reservation " + resTrack.getReservationOutput().getReservationId()
									+ ", already exusted");
						}
						continue;
					} else {
						double consumedQty = 0.0;
						// When the remaining change is at least the tracked quantity, the whole
						// tracked quantity is taken and the reservation drops to zero.
						if (YFCDoubleUtils.greaterThanEqualTo(dChangeQty, resTrack.getTrackedQty())) {
							// case all is consumed (==) or partial is consumed (>)
							cat.debug("ALL: Consuming " + resTrack.getTrackedQty() + " from reservation "
									+ resTrack.getReservationOutput().getReservationId());
							consumedQty = resTrack.getTrackedQty();
							dChangeQty = dChangeQty - resTrack.getTrackedQty();
							resTrack.trackedQty = 0.0;
						} else {
							// case prtial is consumed (<)
							cat.debug("PARTIAL: Consuming " + resTrack.getTrackedQty() + " from reservation "
									+ resTrack.getReservationOutput().getReservationId());
							// Only the remaining change is taken here, so the reservation keeps
							// the difference and nothing is left to consume.
							consumedQty = dChangeQty;
							resTrack.trackedQty -= dChangeQty;
							dChangeQty = 0;
						}
						SIVDemandsApiReservationsInput consumedReservation = new SIVDemandsApiReservationsInput(
								resTrack.reservation.getReservationId(), consumedQty, null);
						demandInput.addReservation(consumedReservation);
						// Reached with zero after a partial take, or after a full take that
						// matched the remaining change exactly; the loop stops so later
						// reservations are left untouched.
						if (YFCDoubleUtils.equal(dChangeQty, 0)) {
							// this means demand was fully and exactly consumed by reservations
							if (cat.isVerboseEnabled()) {
								cat.debug("Done - List of consumed reservations for demand "
										+ oAdjustDemand.getInventory_Demand_Key() + ": "
										+ demandInput.getReservations());
							}
							break;
						}
					}
				}
				// A positive remainder is the part of the increase that no reservation covered; it
				// is only logged, and the queued delta still holds the full change.
				if (YFCDoubleUtils.greaterThan(dChangeQty, 0)) {
					cat.debug("Warnning: reserved qty was more than demand(s) qty by " + dChangeQty);
				}
			}
			// Queued even when no reservations matched, in which case the delta carries no
			// reservation entries.
			SIVFactory.getCache(oEnv).getPostDemandAsyncInput().getDemandsDeltaInput().add(demandInput);
		} finally {
			cat.endTimer("updateDemand");
		}
	}

	/**
	 * Queues a supply delta for async posting, or does nothing for externally kept inventory. It
	 * returns null on both paths.
	 */
	public YFS_Inventory_Supply updateSupply(YFSContext oEnv, YFS_Inventory_Supply oAdjustSupply, double dChangeQty,
			String sShipNodeAvailType, boolean bLock, YFS_INVENTORY_MAIN_STRUCT oInv, boolean bCanGoNegative) {
		cat.beginTimer("updateSupply");
		try {
			// handle externally managed supply post
			if (YFCCommon.equals(oInv.oInventoryOrganization.getInventory_Kept_Externally(), "Y")) {
				return null;
			}
			SupplyObject supplyInput = new SupplyObject(oAdjustSupply, dChangeQty, oInv);
			SIVFactory.getCache(oEnv).getPostSupplyAsyncInput().getSupplies().add(supplyInput);
			return null;
		} finally {
			cat.endTimer("updateSupply");
		}
	}

	/**
	 * Absolute-quantity variant: stUpd.dQuantity and stUpd.oPassedToSupply are queued as a
	 * SupplyObject. The external check guards against a null struct or a null organization before
	 * reading the flag, and the method always returns null.
	 */
	public YFS_Inventory_Supply updateSupplyForAbsQty(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd) {
		cat.beginTimer("updateSupplyForAbsQty");
		try {
			// handle externally managed supply post
			if (stUpd.oInv != null && stUpd.oInv.oInventoryOrganization != null
					&& YFCCommon.equals(stUpd.oInv.oInventoryOrganization.getInventory_Kept_Externally(), "Y")) {
				return null;
			}
			double dAbsQty = stUpd.dQuantity;
			YFS_Inventory_Supply oAdjSupply = stUpd.oPassedToSupply;
			SupplyObject supplyInput = new SupplyObject(oAdjSupply, dAbsQty, stUpd.oInv);
			SIVFactory.getCache(oEnv).getPostSupplyAsyncInput().getSupplies().add(supplyInput);
			return null;
		} finally {
			cat.endTimer("updateSupplyForAbsQty");
		}
	}

	/**
	 * Fetches cached network availability for the given items.
	 */
	public List<YFS_Inventory_Alerts> getNetworkAvailabilityForItems(YFSContext oEnv, String invOrg, String dg,
			String deliveryMethod, List<YFS_Item> colItems) {
		cat.beginTimer("getNetworkAvailabilityForItems");
		try {
			// When the cached network service property is blank, no call is made and an immutable
			// empty list is returned.
			if (!YFCCommon.isVoid(SIVIntegrationUtil.fetchProp(null, "networkAvailability.cached.service", ""))) {
				SIVNetworkAvailabilityApiInput input = new SIVNetworkAvailabilityApiInput(dg);
				// Line ids restart at 1 on every call and follow the iteration order of colItems,
				// so the third item gets "3".
				int id = 1;
				for (YFS_Item item : colItems) {
					input.addLine(new SIVNetworkAvailabilityApiLineInput(
							// such that we can get output that maps to this input line in exact same order
							String.valueOf(id++), item.getItem_Id(), item.getUom(), item.getDefault_Product_Class(), dg,
							deliveryMethod));
				}
				SIVNetworkAvailability networkAvailType = new SIVNetworkAvailability();
				return networkAvailType.getNetworkAvailability(oEnv, invOrg, input);
			}
			return Collections.emptyList();
		} finally {
			cat.endTimer("getNetworkAvailabilityForItems");
		}
	}

	/**
	 * Fetches cached network availability for the given lines, keyed by line.
	 */
	public Map<String, List<YFS_Inventory_Alerts>> getNetworkAvailabilityForLines(YFSContext oEnv, String invOrg,
			String dg, Collection<OMPAvailabilityCacheLineProxy> colLines, boolean includeOnlyWithAvailability) {
		cat.beginTimer("getNetworkAvailabilityForLines");
		try {
			// Same property check as the item lookup; a blank value returns an immutable empty
			// map.
			if (!YFCCommon.isVoid(SIVIntegrationUtil.fetchProp(null, "networkAvailability.cached.service", ""))) {
				SIVNetworkAvailabilityApiInput input = new SIVNetworkAvailabilityApiInput(dg);
				for (OMPAvailabilityCacheLineProxy line : colLines) {
					// line id is used to map the output back to the line
					input.addLine(new SIVNetworkAvailabilityApiLineInput(line.getLine_Id(),
							line.getItem_Id(), line.getUnit_Of_Measure(), line.getProduct_Class(), dg,
							line.getDelivery_Method()));
				}
				SIVNetworkAvailability networkAvailType = new SIVNetworkAvailability();
				return networkAvailType.getNetworkAvailabilityForLines(oEnv, invOrg, input, includeOnlyWithAvailability);
			}
			return Collections.emptyMap();
		} finally {
			cat.endTimer("getNetworkAvailabilityForLines");
		}
	}

	/**
	 * Fetches cached ship node availability for the given lines, keyed by line.
	 */
	public Map<String, List<YFS_Inventory_Alerts>> getShipNodeAvailabilityForLines(YFSContext oEnv, String invOrg,
			Collection<OMPAvailabilityCacheLineProxy> colLines, boolean includeOnlyWithAvailability) {
		cat.beginTimer("getShipNodeAvailabilityForLines");
		try {
			// Lines with an empty ship node collection are left out of the request; if no lines
			// remain, the service is not called and an immutable empty map is returned.
			if (!YFCCommon.isVoid(SIVIntegrationUtil.fetchProp(null, "nodeAvailability.cached.service", ""))) {
				SIVShipNodeAvailabilityApiInput input = new SIVShipNodeAvailabilityApiInput();
				for (OMPAvailabilityCacheLineProxy line : colLines) {
					Collection<String> colNodes = line.getShipNodes(oEnv);
					if (!colNodes.isEmpty()) {
						// line id is used to map the output back to the line
						input.addLine(new SIVShipNodeAvailabilityApiLineInput(line.getLine_Id(),
								line.getItem_Id(), line.getUnit_Of_Measure(), line.getProduct_Class(), colNodes,
								line.getDelivery_Method()));
					}
				}
				if (!input.getLines().isEmpty()) {
					SIVShipNodeAvailability nodeAvailType = new SIVShipNodeAvailability();
					return nodeAvailType.getShipNodeAvailabilityForLines(oEnv, invOrg, input,
							includeOnlyWithAvailability);
				}
			}
			return Collections.emptyMap();
		} finally {
			cat.endTimer("getShipNodeAvailabilityForLines");
		}
	}

	/**
	 * By ID
	 */
	public ReservationQtyTrackProxy getReservationById(YFSContext oEnv, String reservationUId) {
		// The true flag makes the lookup treat the value as a reservation id; only the first match
		// is returned, or null when nothing is found.
		List<ReservationQtyTrackProxy> list = SIVReservationManager.getReservationsFromIV(oEnv, reservationUId, true);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * By reference
	 */
	public List<ReservationQtyTrackProxy> getReservationsByReference(YFSContext oEnv, String reservationRef) {
		// The false flag makes the lookup treat the value as a reference; an empty result is
		// turned into null rather than an empty list, so callers must check for null.
		List<ReservationQtyTrackProxy> list = SIVReservationManager.getReservationsFromIV(oEnv, reservationRef, false);
		if (list != null && list.size() != 0) {
			return list;
		} else {
			return null;
		}
	}

	/**
	 * By ID
	 */
	public void deleteReservation(YFSContext oEnv, String reservationUId) {
		// The true flag tells the reservation manager that the value is a reservation id.
		SIVReservationManager.deleteReservation(oEnv, reservationUId, true);
	}

	/**
	 * Sets the reservation to the new quantity.
	 */
	public void patchReservation(YFSContext oEnv, String reservationUId, double newQuantity) {
		// newQuantity replaces the reservation's quantity rather than adjusting it.
		SIVReservationManager.patchReservation(oEnv, reservationUId, newQuantity);
	}

}
