/*
 * Keeps every reservation track added to this instance, grouped under a text key built from
 * organization, ship node, item, unit of measure, product class and demand date. Adds and lookups
 * build the key the same way, so a track is found only when all six parts match.
 */
package com.pelmevel.siv.business.integration.promising;

import com.pelmevel.shared.siv.SIVCommon;
import com.pelmevel.shared.siv.SIVReservationTrackingManager;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.siv.reservations.SIVReservationApiLineOutputProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.promising.phase2.reservations.ReservationQtyTrack;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SIVReservationTrackingManagerImpl implements SIVReservationTrackingManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(SIVReservationTrackingManagerImpl.class);

	/**
	 * Maps each key to its tracks in insertion order; this class never removes keys or tracks.
	 */
	private Map<String, ArrayList<ReservationQtyTrackProxy>> reservationTracker;

	public SIVReservationTrackingManagerImpl() {
	    reservationTracker = new HashMap<String, ArrayList<ReservationQtyTrackProxy>>();
	}

	@Override
	public void addIVReservation(YFSContext ctx, String sOrgCode, SIVReservationApiLineOutputProxy reservation, YDate oDemandDate) {
	  cat.beginTimer("addIVReservation_A");
      ReservationQtyTrackProxy track = new ReservationQtyTrack(reservation);
	  addIVReservation(ctx, sOrgCode, track, oDemandDate);
      cat.endTimer("addIVReservation_A");
	}

    public void addIVReservation(YFSContext ctx, String sOrgCode, ReservationQtyTrackProxy track, YDate oDemandDate) {
        cat.beginTimer("addIVReservation_B");
        try {
            // Node, item, unit and product class come from the reservation output, while the
            // organization and demand date come from the caller.
            String key = buildKey(sOrgCode,
                    track.getReservationOutput().getShipNode(),
                  track.getReservationOutput().getItemId(),
                  track.getReservationOutput().getUnitOfMeasure(),
                  track.getReservationOutput().getProductClass(),
                  oDemandDate);
            if (cat.isVerboseEnabled()) {
                cat.verbose("Adding " + key + "::" + track);
            }
            // The first track for a key creates its list, and later ones, duplicates included, are
            // appended to it.
            if (reservationTracker.containsKey(key) == false) {
                if (cat.isVerboseEnabled()) {
                    cat.verbose(key + " was not found.");
                }
                reservationTracker.put(key, new ArrayList<ReservationQtyTrackProxy>());
            }
            reservationTracker.get(key).add(track);
        } finally {
            cat.endTimer("addIVReservation_B");
        }
    }

	@Override
	public ArrayList<ReservationQtyTrackProxy> getIVReservations(YFSContext oEnv, String sInvOrg, String sShipnode,
	  String sItemId, String sUom, String sProductClass, YDate oDemandDate) {
	    cat.beginTimer("getIVReservations");
	    try {
    		String key = buildKey(sInvOrg, sShipnode, sItemId, sUom, sProductClass, oDemandDate);
    		// Returns null when nothing was added under the key; otherwise it returns the stored
    		// list itself, so changes the caller makes to it alter what is tracked.
    		return reservationTracker.get(key);
	    } finally {
	        cat.endTimer("getIVReservations");
	    }
	}

	private String buildKey(String sOrgCode, String sShipNode, String sItemID, 
	    String sUnitOfMeasure, String sProductClass, YDate oDemandDate)
	{
	    // The four node and item parts go through SIVCommon.getString with an empty default, but
	    // the organization is appended as it is, so a null organization becomes the text null.
	    sShipNode = SIVCommon.getString(sShipNode, "");
	    sItemID = SIVCommon.getString(sItemID, "");
	    sUnitOfMeasure = SIVCommon.getString(sUnitOfMeasure, "");
	    sProductClass = SIVCommon.getString(sProductClass, "");
		StringBuilder key = new StringBuilder("");
		// Example: org ORG1, node null, item ITM, unit EACH, class GOOD and a date whose string is
		// D give ORG1||ITM|EACH|GOOD|D; oDemandDate must not be null.
		key.append(sOrgCode).append("|")
			.append(sShipNode).append("|")
			.append(sItemID).append("|")
			.append(sUnitOfMeasure).append("|")
			.append(sProductClass).append("|")
			.append(oDemandDate.getString())
			;

		cat.debug("Constructed key is: %s", key.toString());
		return key.toString();
	}
}
