/*
 * Request body for the reservation API: header fields plus lines serialized under "lines". addLine
 * also indexes each line by lineId in a transient map, which getLine reads.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class SIVReservationApiInput {

	public String reference = null;
	
	public String demandType = null;
	
	public Long timeToExpire = null;
	
	public String segment = null;
	
	public String segmentType = null;
	

	// Maps
	private transient Map<String, SIVReservationApiLineInput> mapLines = new HashMap<>();

	// Collections
	@SerializedName("lines")
	private Collection<SIVReservationApiLineInput> lines = new ArrayList<>();

	// Construction
	public SIVReservationApiInput() {

	}

	/**
	 * A repeated lineId overwrites the map entry while both lines stay in the list, so getLine
	 * returns the later one.
	 */
	public void addLine(SIVReservationApiLineInput line) {
		mapLines.put(line.lineId, line);
		this.lines.add(line);
	}
	
	public SIVReservationApiLineInput getLine(final String sLineId) {
		return mapLines.get(sLineId);
	}

	public Collection<SIVReservationApiLineInput> getLines() {
		return lines;
	}

}
