/*
 * Receives the JSON of one fetched reservation: its id, item, node, reference, segment, quantities
 * and timestamps. ReservationQtyTrack copies these fields into a line output; reservationTs is not
 * among them.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.pelmevel.siv.util.IJsonObject;
import com.pelmevel.yfc.date.YTimestamp;

public class SIVGetReservationApiOutput implements IJsonObject {
	
	public YTimestamp expirationTs;
	public String id;
	public String itemId;
	public String shipNode;
	public String productClass;
	public String reference;
	public YTimestamp reservationTs;
	public Double reservedQuantity;
	public String segment;
	public String segmentType;
	public String unitOfMeasure;

	public SIVGetReservationApiOutput() {
		
	}

	/**
	 * Left empty because this type keeps no derived map that would need rebuilding after
	 * deserialization.
	 */
	@Override
	public void afterDeserialization() {
		
	}


}
