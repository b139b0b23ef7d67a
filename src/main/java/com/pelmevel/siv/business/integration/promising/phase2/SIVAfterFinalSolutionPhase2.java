/*
 * Builds reservations for a promise header once the final promising solution is known, then acts
 * on the result. A temporary reservation manager, created from the context and the promise header,
 * creates the reservations. If any quantity is left unreserved, the created reservations are
 * cancelled and the promise header is sent to back-order. Otherwise the reservations are passed on
 * to the IV reservation tracking step.
 */
package com.pelmevel.siv.business.integration.promising.phase2;

import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.SIVTemporaryReservationManager;
import com.pelmevel.yfc.log.YFCLogCategory;

public class SIVAfterFinalSolutionPhase2 {

	private static final YFCLogCategory cat = YFCLogCategory.instance(SIVAfterFinalSolutionPhase2.class);
	private final YFSContext ctx;
	private final YFSPromiseHeaderProxy promiseHeader;
	
	public SIVAfterFinalSolutionPhase2(final YFSContext oEnv, final YFSPromiseHeaderProxy oPromiseHeader) {
		
		ctx = oEnv;
		promiseHeader = oPromiseHeader;
	}
	
	public void contribute() {
		
		SIVTemporaryReservationManager rsrvMgr = new SIVTemporaryReservationManager(ctx, promiseHeader);
		rsrvMgr.createReservations();
		// The check must run after createReservations, because it reports on what that call
		// managed to reserve.
		if(rsrvMgr.anyQuantityNotReserved()) {
			cat.debug("Not all quantity reserved.");
			// Cancel runs before backOrder, so a partial result does not keep the reservations it
			// did create.
			rsrvMgr.cancelReservationsCreated();
			OMPFactory.getInstance().getPromisingManager().backOrder(ctx, promiseHeader);
		}else {
			rsrvMgr.populateIVReservationTrackingMgr(ctx);
		}
	}
}
