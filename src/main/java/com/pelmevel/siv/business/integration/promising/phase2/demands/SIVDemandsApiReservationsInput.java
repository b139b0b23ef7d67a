/*
 * Carries one reservation reference attached to a demand change: an id, a quantity and a reference
 * string, all set in the constructor and read through the proxy getters.
 */
package com.pelmevel.siv.business.integration.promising.phase2.demands;

import com.pelmevel.shared.siv.demands.SIVDemandsApiReservationsInputProxy;

public class SIVDemandsApiReservationsInput implements SIVDemandsApiReservationsInputProxy {

	public String id = null;
	public Double quantity = null;
	public String reference = null;

	public SIVDemandsApiReservationsInput(String id, Double qty, String ref) {
		this.id = id;
		quantity = qty;
		reference = ref;
	}

	@Override
	public String toString() {
		// The reference is not printed; for example, id R1 and quantity 2.0 print as "id:
		// R1quantity: 2.0".
		return "id: " + this.id + "quantity: " + this.quantity;
	}

	public String getId() {
		return id;
	}

	public Double getQuantity() {
		return quantity;
	}

	public String getReference() {
		return reference;
	}
}
