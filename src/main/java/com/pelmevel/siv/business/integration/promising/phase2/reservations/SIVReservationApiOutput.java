/*
 * Response of the reservation API: lines arrive under "lines", and a transient map keyed by lineId
 * serves getLine. The map is rebuilt from the list whenever lines are set and after
 * deserialization, so both paths leave the list and the map in step.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.siv.util.IJsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SIVReservationApiOutput implements IJsonObject {

	// Maps
	private transient Map<String, SIVReservationApiLineOutput> mapLines = new HashMap<>();

	// Collections
	@SerializedName("lines")
	private Collection<SIVReservationApiLineOutput> lines = new ArrayList<>();

	// Construction
	public SIVReservationApiOutput() {

	}

	/**
	 * Keeps the caller's collection itself, not a copy, then indexes it. Later changes to that
	 * collection reach the map only at the next sync.
	 */
	public void setLines(Collection<SIVReservationApiLineOutput> colLines) {

		this.lines = colLines;

		syncListToMap();
	}

	@Override
	public void afterDeserialization() {
		// Deserialization fills only the list, so the map must be rebuilt here before getLine can
		// find anything.
		syncListToMap();
	}

	/**
	 * Rebuilt from the current lines only; a repeated lineId keeps the last line.
	 */
	private void syncListToMap() {
		// Clearing first drops entries for lines that are no longer in the list.
		mapLines.clear();
		for (SIVReservationApiLineOutput line : lines) {
			mapLines.put(line.lineId, line);
		}
	}

	public SIVReservationApiLineOutput getLine(final String sLineId) {
		return mapLines.get(sLineId);
	}

	public Collection<SIVReservationApiLineOutput> getLines() {
		return lines;
	}

}
