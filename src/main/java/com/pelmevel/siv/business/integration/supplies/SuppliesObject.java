/*
 * Holds supply records under the JSON key "supplies"; the list starts as an empty ArrayList, so
 * the getter gives an empty collection until records are added.
 */
package com.pelmevel.siv.business.integration.supplies;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.shared.siv.supplies.SuppliesObjectProxy;
import com.pelmevel.shared.siv.supplies.SupplyObjectProxy;

import java.util.ArrayList;
import java.util.Collection;

public class SuppliesObject implements SuppliesObjectProxy {
    @SerializedName("supplies")
    public Collection<SupplyObjectProxy> supplies = new ArrayList<>();

    @Override
    public Collection<SupplyObjectProxy> getSupplies() {
        return supplies;
    }
}
