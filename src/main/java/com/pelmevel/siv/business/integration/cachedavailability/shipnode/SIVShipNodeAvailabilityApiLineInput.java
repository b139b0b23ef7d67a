/*
 * Request line for the availability call, extending the common line input with the ship nodes to
 * check.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineInput;

import java.util.Collection;

public class SIVShipNodeAvailabilityApiLineInput extends SIVAvailabilityLineInput {
    private Collection<String> shipNodes = null; 
    /**
     * @param id
     * @param item_id
     * @param uom
     * @param pc
     * @param colShipNodes
     * @param delMethod 
     */
    public SIVShipNodeAvailabilityApiLineInput(String id, String item_id, String uom, String pc,
            Collection<String> colShipNodes, String delMethod) {
        super(id, item_id, uom, pc, delMethod);
        // Stores the caller's collection by reference, so later changes to it show through
        // getShipNodes, and a null argument is kept as null.
        this.shipNodes = colShipNodes;
    }
    /**
     * @return the shipNodes
     */
    public Collection<String> getShipNodes() {
        return this.shipNodes;
    }
}
