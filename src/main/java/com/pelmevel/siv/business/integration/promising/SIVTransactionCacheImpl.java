/*
 * Per-transaction cache holding three working objects: a reservation tracker, the input for
 * posting demand deltas, and the supplies to post. Each getter returns the current instance, and
 * the clear methods swap in new instances instead of emptying the old ones.
 */
package com.pelmevel.siv.business.integration.promising;

import com.pelmevel.shared.siv.SIVReservationTrackingManager;
import com.pelmevel.shared.siv.SIVTransactionCache;
import com.pelmevel.shared.siv.demands.SIVDemandsDeltaApiInputProxy;
import com.pelmevel.shared.siv.supplies.SuppliesObjectProxy;
import com.pelmevel.siv.business.integration.promising.phase2.demands.SIVDemandsDeltaApiInput;
import com.pelmevel.siv.business.integration.supplies.SuppliesObject;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

public class SIVTransactionCacheImpl extends YFCTransactionCacheImpl implements SIVTransactionCache {
    /**
     * The clear methods replace these fields instead of emptying them, so a reference a caller got
     * earlier keeps pointing at the old object.
     */
    private SIVReservationTrackingManager resTrackManager = new SIVReservationTrackingManagerImpl();
    private SIVDemandsDeltaApiInputProxy demandsApiInput = new SIVDemandsDeltaApiInput();
    private SuppliesObjectProxy supplies = new SuppliesObject();

    @Override
    public SIVReservationTrackingManager getReservationTrackingManager() {
        return resTrackManager;
    }

    @Override
    public SIVDemandsDeltaApiInputProxy getPostDemandAsyncInput() {
        return demandsApiInput;
    }

    @Override
    public SuppliesObjectProxy getPostSupplyAsyncInput() {
        return supplies;
    }

    /**
     * Supplies are left alone here; clearSupplies is the only method that replaces them.
     */
    public void clear() {
        // Reset the resTrackManager, demandsApiInput objects.
        this.resTrackManager = new SIVReservationTrackingManagerImpl();
        this.demandsApiInput = new SIVDemandsDeltaApiInput();
    }

    @Override
    public void clearDemands() {
        // Only reset the demands.
        this.demandsApiInput = new SIVDemandsDeltaApiInput();
    }
    
    @Override
    public void clearSupplies() {
        // Only reset the supplies.
        this.supplies = new SuppliesObject();
    }
}
