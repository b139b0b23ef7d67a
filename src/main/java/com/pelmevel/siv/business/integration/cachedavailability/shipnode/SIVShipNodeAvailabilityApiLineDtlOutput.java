/*
 * One per-node entry of a reply line; it holds the node id and writes it onto an inventory alert
 * as that alert's ship node.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineDtlOutput;

public class SIVShipNodeAvailabilityApiLineDtlOutput extends SIVAvailabilityLineDtlOutput {
    private String shipNode = null;
    /**
     * @return the shipNode
     */
    public String getShipNode() {
        return this.shipNode;
    }
    @Override
    public void setLocation(YFS_Inventory_Alerts alert) {
        alert.setShip_Node(getShipNode());        
    }
    @Override
    public String toString() {
        // Puts the node id before the base text, which is what the cat.debug(lineDtl) call in
        // SIVShipNodeAvailability logs.
        return "shipNode:" + getShipNode() + super.toString();
    }
}
