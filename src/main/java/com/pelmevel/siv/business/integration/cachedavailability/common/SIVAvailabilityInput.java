/*
 * Holds the request lines sent to the cached availability service, serialized under "lines", and
 * indexes them by line id so that each response line can be matched back to the request line it
 * answers.
 */
package com.pelmevel.siv.business.integration.cachedavailability.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SIVAvailabilityInput  {

	@SerializedName("lines")
	private Collection<SIVAvailabilityLineInput> lines = new ArrayList<SIVAvailabilityLineInput>();
	/**
	 * Not serialized; a repeated line id keeps only the last line here, while the list keeps both.
	 */
	private transient Map<String, SIVAvailabilityLineInput> mapLines = new HashMap<String, SIVAvailabilityLineInput>();

	public void addLine(SIVAvailabilityLineInput line){
		this.mapLines.put(line.getLineId(), line);
		this.lines.add(line);
	}

	public SIVAvailabilityLineInput getLine(String sLineId) {
		return mapLines.get(sLineId);
	}

	public Collection<SIVAvailabilityLineInput> getLines() {
		return lines;
	}

	
}
