// Stand-in for the host platform's reservation quantity tracker contract.
package com.pelmevel.shared.siv.reservations;

public interface ReservationQtyTrackProxy {
	SIVReservationApiLineOutputProxy getReservationOutput();

	Double getTrackedQty();
}
