/*
 * Network availability response holding the response lines from the JSON field lines, with a
 * transient index by line id kept in step with the list. The index is rebuilt only when setLines
 * replaces the list or when afterDeserialization is called, so getLine returns null for every id
 * until one of those has run.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.siv.util.IJsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SIVNetworkAvailabilityApiOutput implements IJsonObject {
	
	/**
	 * Not serialized; it stays empty until syncListToMap runs.
	 */
	private transient Map<String, SIVNetworkAvailabilityApiLineOutput> mapLines = new HashMap<String, SIVNetworkAvailabilityApiLineOutput>();
	
	@SerializedName("lines")
	
	private Collection<SIVNetworkAvailabilityApiLineOutput> lines = new ArrayList<SIVNetworkAvailabilityApiLineOutput>();

	/**
	 * Stores the given collection itself, so lines added to it later reach getLines but not
	 * getLine.
	 */
	public void setLines(Collection<SIVNetworkAvailabilityApiLineOutput> colLines){
		this.lines = colLines;
		syncListToMap();
	}

	@Override
	public void afterDeserialization() {
		syncListToMap();
	}
	
	/**
	 * Rebuilt from the current lines only; a repeated id keeps the last line.
	 */
	private void syncListToMap(){
		this.mapLines.clear();
		for (SIVNetworkAvailabilityApiLineOutput line : this.lines){
			this.mapLines.put(line.getLineId(), line);
		}
	}
	
	public SIVNetworkAvailabilityApiLineOutput getLine(String sLineId) {
		return mapLines.get(sLineId);
	}

	public Collection<SIVNetworkAvailabilityApiLineOutput> getLines() {
		return lines;
	}

}
