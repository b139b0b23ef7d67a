// Stand-in for the host platform's reservation tracking contract.
package com.pelmevel.shared.siv;

import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.siv.reservations.SIVReservationApiLineOutputProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

import java.util.ArrayList;

public interface SIVReservationTrackingManager {
	void addIVReservation(YFSContext ctx, String orgCode, SIVReservationApiLineOutputProxy reservation, YDate demandDate);

	ArrayList<ReservationQtyTrackProxy> getIVReservations(YFSContext ctx, String invOrg, String shipNode, String itemId,
			String uom, String productClass, YDate demandDate);
}
