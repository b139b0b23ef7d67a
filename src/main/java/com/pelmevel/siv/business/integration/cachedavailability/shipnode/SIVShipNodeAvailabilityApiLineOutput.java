/*
 * Reply line for the availability call, adding the per-node entries that the JSON holds under
 * shipNodeAvailability.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineOutput;

import java.util.ArrayList;
import java.util.Collection;

public class SIVShipNodeAvailabilityApiLineOutput extends SIVAvailabilityLineOutput {
    @SerializedName(value="shipNodeAvailability")
    private Collection<SIVShipNodeAvailabilityApiLineDtlOutput> shipNodeAvailability = new ArrayList<SIVShipNodeAvailabilityApiLineDtlOutput>();

    /**
     * Returns the collection itself, not a copy; SIVShipNodeAvailability iterates it to build one
     * alert per entry.
     */
    public Collection<SIVShipNodeAvailabilityApiLineDtlOutput> getShipNodeAvailabilities() {
        return this.shipNodeAvailability;
    }
}
