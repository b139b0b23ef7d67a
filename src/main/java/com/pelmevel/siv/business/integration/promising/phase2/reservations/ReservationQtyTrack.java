/*
 * Pairs a reservation line with a tracked quantity that starts at the line's reserved quantity and
 * can be changed afterwards. The line's own reserved quantity is left untouched. The second
 * constructor first turns a fetched reservation into a line output, so reservations from both
 * sources are tracked in the same shape.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.siv.reservations.SIVReservationApiLineOutputProxy;

public class ReservationQtyTrack implements ReservationQtyTrackProxy {

	public SIVReservationApiLineOutputProxy reservation;
	public Double trackedQty;

	public ReservationQtyTrack(SIVReservationApiLineOutputProxy res) {
		reservation = res;
		// This copies the boxed value, so the tracked quantity is null when the line has no
		// reserved quantity.
		trackedQty = reservation.getReservedQuantity();
	}
	
	public ReservationQtyTrack(SIVGetReservationApiOutput ivReservation) {
		
		SIVReservationApiLineOutput res = new SIVReservationApiLineOutput();

		// A reservation fetched on its own has no request line, so lineId stays null for trackers
		// built this way.
		res.lineId = null;
		res.reservationId = ivReservation.id;
		res.reservedQuantity = ivReservation.reservedQuantity;
		res.itemId = ivReservation.itemId;
		res.unitOfMeasure = ivReservation.unitOfMeasure;
		res.productClass = ivReservation.productClass;
		res.shipNode = ivReservation.shipNode;
		res.reference = ivReservation.reference;
		res.segment = ivReservation.segment;
		res.segmentType = ivReservation.segmentType;
		res.expirationTs = ivReservation.expirationTs;
		
		reservation = res;
		trackedQty = reservation.getReservedQuantity();
	}
	
	public String toString() {
		return "Reservation: " + this.reservation + " TrackerQty: " + this.trackedQty;
	}

	public SIVReservationApiLineOutputProxy getReservationOutput() {
		return reservation;
	}

	public Double getTrackedQty() {
		return trackedQty;
	}

	/**
	 * The parameter is a primitive, so the tracked value can be overwritten but never set back to
	 * null.
	 */
	public void setTrackedQty(double newQty) {
		trackedQty = newQty;
	}
}
