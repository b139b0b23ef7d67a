/*
 * Tests the handler on the after-final-solution extension point. It reserves each saved choice in
 * IV and tracks the reserved quantity per node. On any shortfall it releases what it reserved and
 * sets backOrdered. It leaves IV untouched for read-only headers, headers with checkInventory off,
 * promise headers that are not schedules, and when the integration phase property is 2.0.
 */
package com.pelmevel.siv.business.ep.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.siv.SIVTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;

class SIVAfterFinalSolutionEPImplTest extends SIVTestSupport {

	/**
	 * Tracked reservations for the test's item at the node, for today. The list is null when
	 * nothing is tracked, as the assertions below rely on.
	 */
	private List<ReservationQtyTrackProxy> tracked(String node) {
		return SIVFactory.getCache(ctx).getReservationTrackingManager()
				.getIVReservations(ctx, ORG, node, item, "EACH", "GOOD", now.getYDate());
	}

	@Test
	void reservesEverySavedChoiceInIvAndTracksThem() {
		post("N1", "ONHAND", 0, 10);
		post("N2", "ONHAND", 0, 5);
		YFSSchHeaderProxy header = schedule(choice("1", "N1", 4), choice("2", "N2", 5));
		fireAfterFinalSolution(header);
		assertFalse(header.backOrdered);
		// N1 drops from 10 to 10 − 4 = 6, and N2 from 5 to 5 − 5 = 0.
		assertEquals(6, available("N1"));
		assertEquals(0, available("N2"));
		assertEquals(4.0, tracked("N1").get(0).getTrackedQty());
		assertEquals(5.0, tracked("N2").get(0).getTrackedQty());
	}

	@Test
	void anyShortfallCancelsWhatWasReservedAndBackOrders() {
		post("N1", "ONHAND", 0, 10);
		// N2 has no supply, so the choice of 3 there fails. The 4 already reserved at N1 must be
		// given back, leaving N1 at 10 with nothing tracked or referenced.
		YFSSchHeaderProxy header = schedule(choice("1", "N1", 4), choice("2", "N2", 3));
		fireAfterFinalSolution(header);
		assertTrue(header.backOrdered);
		assertEquals(10, available("N1"));
		assertNull(manager.getReservationsByReference(ctx, header.orderReference));
		assertNull(tracked("N1"));
	}

	@Test
	void readOnlyNonScheduleNoInventoryCheckAndPhaseBelow21AreSkipped() {
		post("N1", "ONHAND", 0, 10);
		YFSSchHeaderProxy readOnly = schedule(choice("1", "N1", 4));
		readOnly.readOnlyMode = true;
		YFSSchHeaderProxy noInventoryCheck = schedule(choice("1", "N1", 4));
		noInventoryCheck.checkInventory = false;
		YFSPromiseHeaderProxy notSchedule = new YFSPromiseHeaderProxy();
		YFSSchHeaderProxy schedule = schedule(choice("1", "N1", 4));
		// The promise header shares the schedule's lines and solution, so only its type differs
		// from a header that would be reserved.
		notSchedule.promiseProductLines = schedule.promiseProductLines;
		notSchedule.bestSolution = schedule.bestSolution;
		fireAfterFinalSolution(readOnly);
		fireAfterFinalSolution(noInventoryCheck);
		fireAfterFinalSolution(notSchedule);
		System.setProperty("inventory.visibility.integration.phase", "2.0");
		try {
			fireAfterFinalSolution(schedule);
		} finally {
			// The property is cleared in finally so it cannot leak into other tests in the same
			// JVM.
			System.clearProperty("inventory.visibility.integration.phase");
		}
		assertEquals(10, available("N1"));
		assertNull(tracked("N1"));
		// Firing the same schedule with the property cleared does reserve 4. That shows the
		// earlier calls were skipped only because of their flags, type or phase.
		fireAfterFinalSolution(schedule);
		assertEquals(6, available("N1"));
	}
}
