// Stand-in for the host platform's reservation line contract.
package com.pelmevel.shared.siv.reservations;

public interface SIVReservationApiLineOutputProxy {
	String getReservationId();

	Double getReservedQuantity();

	String getItemId();

	String getUnitOfMeasure();

	String getProductClass();

	String getShipNode();
}
