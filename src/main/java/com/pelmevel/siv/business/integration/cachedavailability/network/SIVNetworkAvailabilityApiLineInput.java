/*
 * Request line for network availability that adds a distribution group id to the base line fields.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineInput;

public class SIVNetworkAvailabilityApiLineInput extends SIVAvailabilityLineInput {
	
	private String distributionGroupId = null;

	/**
	 * The group id comes fifth, between product class and delivery method; the base constructor
	 * still applies the SHP default.
	 */
	public SIVNetworkAvailabilityApiLineInput(String id, String item_id, String uom, String pc, String dg, String delMethod) {
		super(id, item_id, uom, pc, delMethod);
		this.distributionGroupId = dg;
	}

	public String getDistributionGroupId() {
		return distributionGroupId;
	}
	
}
