/*
 * One line of a reservation request, holding item, unit, product class, node, delivery method and
 * quantity, with lineId as the key that SIVReservationApiInput indexes it by.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

class SIVReservationApiLineInput {

	public String deliveryMethod = null;
	
	public String itemId = null;
	
	public String lineId = null;

	public String productClass = null;
	
	public Double quantity = null;
	
	public String shipNode = null;
	
	public String unitOfMeasure = null;
	
	// Construction
	public SIVReservationApiLineInput() {

	}
}
