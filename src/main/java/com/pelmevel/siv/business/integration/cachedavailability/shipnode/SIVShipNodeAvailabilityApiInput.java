/*
 * Request body for the ship-node availability call, adding a demand type that starts as OPEN_ORDER
 * and changes only when a non-void value is set.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityInput;
import com.pelmevel.yfc.util.YFCCommon;

public class SIVShipNodeAvailabilityApiInput extends SIVAvailabilityInput {
    private String demandType = "OPEN_ORDER";

    public void setDemandType(String type) {
        if (!YFCCommon.isVoid(type)) {
          this.demandType = type;
        }
    }
}
