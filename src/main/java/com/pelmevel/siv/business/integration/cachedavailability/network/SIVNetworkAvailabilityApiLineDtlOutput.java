/*
 * One network availability detail whose location is a distribution group id, written to the
 * alert's distribution rule id when getInvAlertInstance calls setLocation.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineDtlOutput;

public class SIVNetworkAvailabilityApiLineDtlOutput extends SIVAvailabilityLineDtlOutput {

	private String distributionGroupId = null;

	public String getDistributionGroupId() {
		return distributionGroupId;
	}

	@Override
	public void setLocation(YFS_Inventory_Alerts alert) {
		alert.setDistribution_Rule_Id(getDistributionGroupId());
		
	}
	
	/**
	 * Puts the group id ahead of the base class's fields.
	 */
	public String toString(){
		return " distributionGroupId:"+this.distributionGroupId+super.toString();
	}

	
}
