/*
 * Tests the before-commit hook. Supplies and demands queued through the manager are posted to IV
 * on commit, and the context's queues are emptied so a later commit posts nothing twice.
 */
package com.pelmevel.siv.business.ep.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.SIVTestSupport;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;

import org.junit.jupiter.api.Test;

class SIVBeforeTxnCommitEPImplTest extends SIVTestSupport {

	@Test
	void queuedSuppliesArePostedOnCommitOnce() {
		manager.updateSupply(ctx, supply("N1", "ONHAND", 0), 10, "TRACK", false, inv("N1"), false);
		manager.updateSupply(ctx, supply("N2", "PO", 3), 5, "TRACK", false, inv("N2"), false);
		// The supply is only queued so far, so IV still reports 0 at N1.
		assertEquals(0, available("N1"));
		ctx.commit();
		assertEquals(0, SIVFactory.getCache(ctx).getPostSupplyAsyncInput().getSupplies().size());
		// The second commit finds an empty queue, so the totals stay 10 and 5 instead of doubling.
		ctx.commit();
		assertEquals(10, available("N1"));
		assertEquals(5, available("N2"));
	}

	@Test
	void queuedDemandsArePostedOnCommitOnceWithTheReservationsTheyConsume() {
		post("N1", "ONHAND", 0, 10);
		fireAfterFinalSolution(schedule(choice("1", "N1", 4)));
		manager.updateDemand(ctx, inv("N1"), demand("N1"), 4);
		manager.updateDemand(ctx, inv("N1"), demand("N1"), 1);
		// 10 − 4 reserved = 6. Neither demand has reached IV yet.
		assertEquals(6, available("N1"));
		// Firing the hook directly, without a commit, shows that the hook itself drains the demand
		// queue.
		YCPExtensionPointRegistry.getInstance().fire(ctx, YFSContext.BEFORE_COMMIT, null);
		assertEquals(0, SIVFactory.getCache(ctx).getPostDemandAsyncInput().getDemandsDeltaInput().size());
		ctx.commit();
		// The demand of 4 consumes the reservation without lowering availability again. Only the
		// extra 1 counts, giving 6 − 1 = 5.
		assertEquals(5, available("N1"));
	}
}
