/*
 * One network response line: the base line identity plus its availability details, read from the
 * JSON field networkAvailabilities and walked by SIVNetworkAvailability to build alerts.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineOutput;

import java.util.ArrayList;
import java.util.Collection;

public class SIVNetworkAvailabilityApiLineOutput extends SIVAvailabilityLineOutput {

	
	/**
	 * Starts empty, so a line created in code has no details to iterate.
	 */
	@SerializedName("networkAvailabilities")
	private Collection<SIVNetworkAvailabilityApiLineDtlOutput> networkAvailabilities = new ArrayList<SIVNetworkAvailabilityApiLineDtlOutput>();

	public Collection<SIVNetworkAvailabilityApiLineDtlOutput> getNetworkAvailabilities() {
		return this.networkAvailabilities;
	}

}
