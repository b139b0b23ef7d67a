/*
 * Wraps a collection of demand changes under the JSON key "demands". getDemandsDeltaInput returns
 * that live collection, so callers add entries to it directly rather than through a setter.
 */
package com.pelmevel.siv.business.integration.promising.phase2.demands;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.shared.siv.demands.SIVDemandDeltaApiInputProxy;
import com.pelmevel.shared.siv.demands.SIVDemandsDeltaApiInputProxy;

import java.util.ArrayList;
import java.util.Collection;

public class SIVDemandsDeltaApiInput implements SIVDemandsDeltaApiInputProxy {

	@SerializedName("demands")
	public Collection<SIVDemandDeltaApiInputProxy> demands = new ArrayList<>();

	@Override
	public Collection<SIVDemandDeltaApiInputProxy> getDemandsDeltaInput() {
		return this.demands;
	}
}
