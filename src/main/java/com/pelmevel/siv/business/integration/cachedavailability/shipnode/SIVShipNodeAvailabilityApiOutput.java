/*
 * Top-level reply of the availability call: a JSON list of lines plus an index of those lines by
 * line id, rebuilt whenever the list is set or deserialized.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

import com.google.gson.annotations.SerializedName;
import com.pelmevel.siv.util.IJsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SIVShipNodeAvailabilityApiOutput implements IJsonObject {
    /**
     * Transient, so JSON conversion skips it; it exists only as a lookup built from lines.
     */
    private transient Map<String, SIVShipNodeAvailabilityApiLineOutput> mapLines = new HashMap<String, SIVShipNodeAvailabilityApiLineOutput>();
    @SerializedName(value="lines")
    private Collection<SIVShipNodeAvailabilityApiLineOutput> lines = new ArrayList<SIVShipNodeAvailabilityApiLineOutput>();
    /**
     * @param colLines the lines to set
     */
    public void setLines(Collection<SIVShipNodeAvailabilityApiLineOutput> colLines) {
        this.lines = colLines;
        // Reindexes right away so getLine matches the new list; changes made through the
        // collection that getLines returns are not indexed until this runs again.
        this.syncListToMap();
    }
    @Override
    public void afterDeserialization() {
        this.syncListToMap();
    }
    private void syncListToMap() {
        this.mapLines.clear();
        for (SIVShipNodeAvailabilityApiLineOutput line : this.lines) {
            // If two lines share an id, the later one replaces the earlier one in the index,
            // though both stay in lines.
            this.mapLines.put(line.getLineId(), line);
        }
    }
    /**
     * @param sLineId
     */
    public SIVShipNodeAvailabilityApiLineOutput getLine(String sLineId) {
        // Returns null for an id that no line carries.
        return this.mapLines.get(sLineId);
    }
    /**
     * @return the lines
     */
    public Collection<SIVShipNodeAvailabilityApiLineOutput> getLines() {
        return this.lines;
    }
}
