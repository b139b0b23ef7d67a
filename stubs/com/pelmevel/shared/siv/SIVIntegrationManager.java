// Stand-in for the host platform's SIV integration manager contract.
package com.pelmevel.shared.siv;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SIVIntegrationManager {
	Map<String, List<YFS_Inventory_Supply>> getNodeAvailabilityAsSupply(YFSContext ctx,
			Set<YFS_INVENTORY_MAIN_STRUCT> colInvStructForAvailability);

	boolean considerGIVDataForBC();

	ReservationQtyTrackProxy createReservation(YFSContext ctx, YFS_Inventory_Reservation reservation,
			YFS_INVENTORY_MAIN_STRUCT invStruct);

	void updateDemand(YFSContext ctx, YFS_INVENTORY_MAIN_STRUCT inv, YFS_Inventory_Demand adjustDemand, double changeQty);

	YFS_Inventory_Supply updateSupply(YFSContext ctx, YFS_Inventory_Supply adjustSupply, double changeQty,
			String shipNodeAvailType, boolean lock, YFS_INVENTORY_MAIN_STRUCT inv, boolean canGoNegative);

	YFS_Inventory_Supply updateSupplyForAbsQty(YFSContext ctx, YFS_INVENTORY_UPDATE_STRUCT upd);

	List<YFS_Inventory_Alerts> getNetworkAvailabilityForItems(YFSContext ctx, String invOrg, String dg,
			String deliveryMethod, List<YFS_Item> colItems);

	Map<String, List<YFS_Inventory_Alerts>> getNetworkAvailabilityForLines(YFSContext ctx, String invOrg, String dg,
			Collection<OMPAvailabilityCacheLineProxy> colLines, boolean includeOnlyWithAvailability);

	Map<String, List<YFS_Inventory_Alerts>> getShipNodeAvailabilityForLines(YFSContext ctx, String invOrg,
			Collection<OMPAvailabilityCacheLineProxy> colLines, boolean includeOnlyWithAvailability);

	ReservationQtyTrackProxy getReservationById(YFSContext ctx, String reservationUId);

	List<ReservationQtyTrackProxy> getReservationsByReference(YFSContext ctx, String reservationRef);

	void deleteReservation(YFSContext ctx, String reservationUId);

	void patchReservation(YFSContext ctx, String reservationUId, double newQuantity);
}
