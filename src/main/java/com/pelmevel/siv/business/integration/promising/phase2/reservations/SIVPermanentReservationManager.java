/*
 * Builds the reservation API request for one stored inventory reservation and turns the saved
 * results into tracking entries. getReservationInput overrides the base SIVReservationManager's
 * input step. It validates the reservation and the item, then fills a header with demand type,
 * reservation id as reference, minutes to expiry and segment, plus one line with node, delivery
 * method, quantity and item. The expiry comes from the reservation's expiration date, or from a
 * configured fallback that is also written back onto the reservation. getCreatedReservations wraps
 * each line in the inherited colSavedReservations in a ReservationQtyTrack.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.ibm.iv.adapter.IVAdapterValidationException;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.List;

public class SIVPermanentReservationManager extends SIVReservationManager {

	private static final YFCLogCategory cat = YFCLogCategory.instance(SIVPermanentReservationManager.class);

	/**
	 * The reference is final, but the reservation object itself is mutated: getExpTimeInMinutes
	 * can set its expiration date.
	 */
	private final YFS_Inventory_Reservation reservation;
	private final YFS_INVENTORY_MAIN_STRUCT oInvStruct;

	/**
	 * Creates the manager for a single YFS_Inventory_Reservation and its inventory item
	 * 
	 * @param oEnv
	 * @param reservation
	 * @param oInvStruct
	 */
	public SIVPermanentReservationManager(final YFSContext oEnv, final YFS_Inventory_Reservation reservation,
			final YFS_INVENTORY_MAIN_STRUCT oInvStruct) {

		super(oEnv);
		this.reservation = reservation;
		this.oInvStruct = oInvStruct;

	}

	@Override
	protected SIVReservationApiInput getReservationInput() {
		cat.beginTimer("getReservationInput");

		try {

			// Validation runs first, so a missing field fails with a specific
			// IVAdapterValidationException before any input object is built.
			validateInput();

			SIVReservationApiInput input = new SIVReservationApiInput();

			input.demandType = reservation.getDemand_Type();
			input.reference = reservation.getReservation_Id();
			// Evaluating this can change the reservation's expiration date, and it throws when
			// that date has already passed.
			input.timeToExpire = getExpTimeInMinutes();
			input.segment = reservation.getSegment();
			input.segmentType = reservation.getSegment_Type();

			SIVReservationApiLineInput line = new SIVReservationApiLineInput();
			line.deliveryMethod = reservation.getDelivery_Method();
			line.shipNode = reservation.getShipnode_Key();
			line.quantity = reservation.getQuantity();
			line.lineId = getLineIdForItem();

			// Item, unit and product class come from the inventory structure, not from the
			// reservation record.
			line.itemId = oInvStruct.getInvItemId();
			line.unitOfMeasure = oInvStruct.getInvItemUOM();
			line.productClass = oInvStruct.getInvItemPC();

			input.addLine(line);

			return input;
		} finally {
			cat.endTimer("getReservationInput");
		}
	}

	/**
	 * Performs a few common validation tests for input reservation
	 */
	private void validateInput() {

		// The checks run in a fixed order, so when several fields are missing, the first one
		// checked decides the message.
		if (YFCCommon.isVoid(reservation.getReservation_Id())) {
			throw new IVAdapterValidationException("reservation id missing for reservation call");
		}

		if (YFCCommon.isVoid(reservation.getShipnode_Key())) {
			throw new IVAdapterValidationException("ship node missing for reservation call");
		}

		if (YFCCommon.isVoid(reservation.getDelivery_Method())) {
			throw new IVAdapterValidationException("delivery method missing for reservation call");
		}

		if (YFCCommon.isVoid(reservation.getDemand_Type())) {
			throw new IVAdapterValidationException("demand type missing for reservation call");
		}

		if (YFCCommon.isVoid(oInvStruct.getInvItemId())) {
			throw new IVAdapterValidationException("item id missing for reservation call");
		}

		if (YFCCommon.isVoid(Double.valueOf(reservation.getQuantity()))) {
			throw new IVAdapterValidationException("quantity missing for reservation call");
		}

		if (YFCCommon.isVoid(oInvStruct.getInvItemUOM())) {
			throw new IVAdapterValidationException("unit of measure missing for reservation call");
		}
	}

	private Long getExpTimeInMinutes() {

		// With no stored expiration, the configured fallback minutes apply instead, with 120 as
		// the default.
		if (reservation.getExpiration_Date() == null) {

			//Checking if the fall back time is specified for expiration date, 
			//otherwise defaulting to 120 minutes
			int fallBackMinutes = SIVIntegrationUtil.fetchIntProp(null, "reservations.timeToExpire.fallback", 120);
			//if fallback time is positive, then pass it else pass no value and 0 and negative value will be treated same.
			Long ret = fallBackMinutes > 0 ? Long.valueOf(fallBackMinutes) : null;

			if (cat.isDebugEnabled()) {
				cat.debug("No Expiration date configured/supplied. Will pass "
						+ (ret != null ? ret.longValue() + " mins" : "no value") + " to IV.");
			}

			// Setting the expiration date based on fall back minutes
			if (ret != null) {
				// The fallback is also written back as database time plus those minutes, so the
				// record holds the same expiry that was sent. Nothing is written when the fallback
				// is zero or negative.
				YTimestamp dt = ctx.getDBDate();
				YFCDateUtils.addMinutes(dt, ret.intValue());
				reservation.setExpiration_Date(dt);
			}

			return ret;
		}

		// Remaining time is measured against database time, not the local clock.
		long expTimeMs = reservation.getExpiration_Date().getTime() - ctx.getDBDate().getTime();
		// For example, 150000 ms remaining gives 2 minutes, and 59999 ms gives 0.
		long expTimeMins = expTimeMs / 60000L;// floors value

		// Less than one full minute left, including a date already past, is rejected, so a zero or
		// negative expiry is never sent.
		if (expTimeMins <= 0) {

			YTimestamp expDate = reservation.getExpiration_Date();

			// Database time is read again here for the message, so it can differ slightly from the
			// value used in the subtraction.
			YTimestamp currDate = ctx.getDBDate();

			if (cat.isDebugEnabled()) {
				cat.debug("Expiration date:" + expDate + " is older than current time:" + currDate);
			}

			IVAdapterValidationException e = new IVAdapterValidationException("IVADP0001");
			// Both dates are attached to the exception as attributes for whoever handles it.
			e.setAttribute("ExpirationDatePassed", expDate != null ? expDate.getString() : null);
			e.setAttribute("CurrentDate", currDate != null ? currDate.getString() : null);
			
			throw e;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Using expiration time:" + expTimeMins + "(mins) for the reservation");
		}

		return expTimeMins;
	}

	/**
	 * Generates the line id from item identifier, ship node and quantity
	 */
	private String getLineIdForItem() {

		// For example, identifier ITEM1, node NODE1 and quantity 5.0 give ITEM1|NODE1|5.0, and
		// this string is the key under which SIVReservationApiInput indexes the line.
		return oInvStruct.getInvItemIdentifier() + "|" + reservation.getShipnode_Key() + "|"
				+ reservation.getQuantity();
	}

	@Override
	protected void processReservationOutput(SIVReservationApiInput input, YFCDocument outDoc) {

		// Delegates to the base class unchanged.
		super.processReservationOutput(input, outDoc);
	}

	public List<ReservationQtyTrackProxy> getCreatedReservations() {

		List<ReservationQtyTrackProxy> ret = new ArrayList<>();
		// colSavedReservations is inherited; each saved line becomes a tracker whose tracked
		// quantity starts at the line's reserved quantity.
		for (SIVReservationApiLineOutput outLine : colSavedReservations) {
			ret.add(new ReservationQtyTrack(outLine));
		}

		return ret;
	}

}
