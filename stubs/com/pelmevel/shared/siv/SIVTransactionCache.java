// Stand-in for the host platform's SIV transaction cache contract.
package com.pelmevel.shared.siv;

import com.pelmevel.shared.siv.demands.SIVDemandsDeltaApiInputProxy;
import com.pelmevel.shared.siv.supplies.SuppliesObjectProxy;

public interface SIVTransactionCache {
	SIVReservationTrackingManager getReservationTrackingManager();

	SIVDemandsDeltaApiInputProxy getPostDemandAsyncInput();

	SuppliesObjectProxy getPostSupplyAsyncInput();

	void clearDemands();

	void clearSupplies();
}
