/*
 * Describes one reserved line, either returned by the reservation API or rebuilt by
 * ReservationQtyTrack from a fetched reservation. Its id, reserved quantity, item, node, segment
 * and expiry are exposed through the proxy getters.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.pelmevel.shared.siv.reservations.SIVReservationApiLineOutputProxy;
import com.pelmevel.yfc.date.YTimestamp;

public class SIVReservationApiLineOutput implements SIVReservationApiLineOutputProxy {

	public String lineId = null;

	public String reservationId = null;

	public Double reservedQuantity = null;

	public String itemId = null;

	public String unitOfMeasure = null;

	public String productClass = null;

	public String shipNode = null;

	public String reference = null;

	public String segment = null;

	public String segmentType = null;

	// expiration time of this reservation
	public YTimestamp expirationTs = null;

	/**
	 * Copies only item, unit, product class and node from the request line. Reservation id,
	 * quantity, lineId, reference, segment and expiry keep whatever values they already hold.
	 */
	public void setAttributes(final SIVReservationApiLineInput inLine) {

		itemId = inLine.itemId;
		unitOfMeasure = inLine.unitOfMeasure;
		productClass = inLine.productClass;
		shipNode = inLine.shipNode;
	}

	/**
	 * The reference is not included in this text.
	 */
	public String toString() {

		return "reservationId: " + reservationId + ", reservedQuantity: " + reservedQuantity + ", lineId: " + lineId
				+ ", shipNode: " + shipNode + ", itemId: " + itemId + ", unitOfMeasure: " + unitOfMeasure
				+ ", productClass: " + productClass + ", segment: " + segment + ", segmentType: " + segmentType
				+ "expirationTs: " + expirationTs;
	}

	public String getProductClass() {
		return productClass;
	}

	public String getShipNode() {

		return shipNode;
	}
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public String getItemId() {
		return itemId;
	}

	public Double getReservedQuantity() {
		return reservedQuantity;
	}

	public String getReservationId() {
		return reservationId;
	}

	public String getSegment() {
		return segment;
	}

	public String getSegmentType() {
		return segmentType;
	}

	public YTimestamp getExpirationTs() {
		return expirationTs;
	}

}
