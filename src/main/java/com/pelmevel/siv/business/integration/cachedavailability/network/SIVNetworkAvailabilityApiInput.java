/*
 * Network availability request: the request lines plus a distribution group id given at
 * construction and read back through getDistributionRuleId.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityInput;

public class SIVNetworkAvailabilityApiInput extends SIVAvailabilityInput {

	private String distributionGroupId = null;
	
	public SIVNetworkAvailabilityApiInput(String dg) {
		this.distributionGroupId = dg;
	}

	public String getDistributionRuleId(){
		return this.distributionGroupId;
	}

}
