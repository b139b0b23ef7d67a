/*
 * Holds one demand change that is serialized to JSON for the demands API. The constructor takes
 * item, unit, product class, segment, ship node and tag from the inventory structure, and
 * reference, demand type and ship date from the adjusted demand. Reservations added through
 * addReservation go into a serialized collection and also into a transient map keyed by
 * reservation id, so getReservation can look one up without scanning. The getters expose every
 * field through the proxy interface.
 */
package com.pelmevel.siv.business.integration.promising.phase2.demands;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.siv.demands.SIVDemandDeltaApiInputProxy;
import com.pelmevel.shared.siv.demands.SIVDemandsApiReservationsInputProxy;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SIVDemandDeltaApiInput implements SIVDemandDeltaApiInputProxy {
	public String adjustmentReason = null;
	public YTimestamp cancelDate = null;
	/**
	 * The field is boxed, but the constructor always sets it from a primitive double, so it is
	 * non-null once the object is built.
	 */
	public Double changedQuantity = null;
	public String itemId = null;
	public String unitOfMeasure = null;
	public YTimestamp minShipByDate = null;
	public String productClass = null;
	public String reference = null;
	public String referenceType = null;
	public String segment = null;
	public String segmentType = null;
	public YTimestamp shipDate = null;
	public String shipNode = null;
	public YTimestamp sourceTs = null;
	
	//Attribute to store the tag information for which reservation is being created/cancelled 
	YFS_Inventory_Tag tag = null;
	public String type = null;

	//Populated from the InventoryMain structure and the adjusted demand
	public SIVDemandDeltaApiInput(YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Inventory_Demand oAdjustDemand,
			double dChangeQty) {
		this.changedQuantity = dChangeQty;
		this.itemId = oInv.sItemId;
		this.unitOfMeasure = oInv.sUOM;
		this.productClass = oInv.sProductClass;
		this.segment = oInv.sSegment;
		this.segmentType = oInv.sSegmentType;
		this.shipNode = oInv.sShipNode;
		this.tag = oInv.oTag;
		this.reference = oAdjustDemand.getDemand_Reference();
		this.referenceType = oAdjustDemand.getDemand_Reference_Type();
		// sourceTs is stamped when the object is built, not copied from the demand, so it records
		// when this change was assembled.
		this.sourceTs = YTimestamp.newTimestamp();
		this.type = oAdjustDemand.getDemand_Type();
		// A void minimum ship-by date stays null. Otherwise the date is joined with 00:00:00, so a
		// given day becomes that day's first instant.
		this.minShipByDate = YFCCommon.isVoid(oInv.tMinShipByDate) ? null
				: YTimestamp.newTimestamp(oInv.tMinShipByDate, YTime.getYTime("00:00:00"));
		// shipDate is also set to midnight of the demand's ship date, but it has no void check
		// like the one above.
		this.shipDate = YTimestamp.newTimestamp(oAdjustDemand.getDemand_Ship_Date(), YTime.getYTime("00:00:00"));
	}

	/**
	 * Transient keeps the lookup map out of the JSON, so only the reservations list is serialized.
	 * Both must be filled through addReservation, or getReservation and the serialized list will
	 * disagree.
	 */
	private transient Map<String, SIVDemandsApiReservationsInput> mapReservations = new HashMap<>();
	@SerializedName("reservations")
	private Collection<SIVDemandsApiReservationsInput> reservations = new ArrayList<>();

	/**
	 * A second reservation with the same id replaces the map entry but is still appended to the
	 * list. The list then holds both, while getReservation returns the later one.
	 */
	public void addReservation(SIVDemandsApiReservationsInput reservation) {
		mapReservations.put(reservation.id, reservation);
		this.reservations.add(reservation);
	}

	/**
	 * Returns null when no reservation with that id has been added.
	 */
	public SIVDemandsApiReservationsInputProxy getReservation(String reservationId) {
		return mapReservations.get(reservationId);
	}

	public Collection<? extends SIVDemandsApiReservationsInputProxy> getReservations() {
		return reservations;
	}

	public String getAdjustmentReason() {
		return adjustmentReason;
	}

	public YTimestamp getCancelDate() {
		return cancelDate;
	}

	public Double getChangedQuantity() {
		return changedQuantity;
	}

	public String getItemId() {
		return itemId;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public YTimestamp getMinShipByDate() {
		return minShipByDate;
	}

	public String getProductClass() {
		return productClass;
	}

	public String getReference() {
		return reference;
	}

	public String getReferenceType() {
		return referenceType;
	}

	public String getSegment() {
		return segment;
	}

	public String getSegmentType() {
		return segmentType;
	}

	public YTimestamp getShipDate() {
		return shipDate;
	}

	public String getShipNode() {
		return shipNode;
	}

	public YTimestamp getSourceTs() {
		return sourceTs;
	}

	public String getType() {
		return type;
	}

	public YFS_Inventory_Tag getTag() {
		return tag;
	}
	
	

}
