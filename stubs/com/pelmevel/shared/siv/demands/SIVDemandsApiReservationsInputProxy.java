// Stand-in for the host platform's consumed reservation contract.
package com.pelmevel.shared.siv.demands;

public interface SIVDemandsApiReservationsInputProxy {
	String getId();

	Double getQuantity();

	String getReference();
}
