package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.reservations.ReservationQtyTrackProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.util.JsonUtil;
import com.pelmevel.siv.util.RestApiCaller;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base flow for reservations: a subclass builds the request, it is POSTed to the configured
 * reservation service, and every returned line is kept in colSavedReservations so it can be
 * cancelled later.
 */
public abstract class SIVReservationManager {

	private static final YFCLogCategory				cat					= YFCLogCategory
																				.instance( SIVReservationManager.class );

	/** The ctx. */
	protected final YFSContext						ctx;

	/**
	 * Sticky flag that is never reset. It becomes true when any input line is missing from the
	 * response or is reserved for a different quantity.
	 */
	protected boolean							bAnyQuantityNotReserved	= false;

	/** The saved reservations */
	protected Collection<SIVReservationApiLineOutput>	colSavedReservations	= new ArrayList<SIVReservationApiLineOutput>();

	/**
	 * Instantiates a new SIV reservation manager.
	 *
	 * @param oEnv
	 *            the env
	 */
	protected SIVReservationManager(YFSContext oEnv) {
		ctx = oEnv;
	}

	/**
	 * Creates the reservations.
	 */
	public void createReservations() {

		cat.beginTimer( "createReservations" );

		if (isReservationRequired()) {

			SIVReservationApiInput input = getReservationInput();

			// A null input means there is nothing to reserve, so no service call is made.
			if (null != input) {

				YFCDocument outDoc = null;

				try {
					outDoc = YFCDocument.getDocumentFor( RestApiCaller.getCaller().call( ctx,
							SIVIntegrationUtil.fetchProp( null, "reservations.service", "" ),
							"POST",
							SIVIntegrationUtil.fetchProp( null, "reservations.apiUrl", "" ),
							JsonUtil.getJsonFromObject( input ) ) );

				} catch (Exception e) {
					// Failures from the call or from parsing the response reach callers only as
					// YFCException.
					throw new YFCException( e );
				}

				processReservationOutput( input, outDoc );
			}
		}
		cat.endTimer( "createReservations" );

	}

	/**
	 * Checks if is reservation required.
	 *
	 * @return true, if is reservation required
	 */
	protected boolean isReservationRequired() {
		return true;
	}

	/**
	 * Gets the reservation input.
	 *
	 * @return the reservation input
	 */
	protected abstract SIVReservationApiInput getReservationInput();

	/**
	 * Process reservation output.
	 *
	 * @param input
	 *            the reservation input sent
	 * @param outDoc
	 *            the output document of the reservation call
	 */
	protected void processReservationOutput(SIVReservationApiInput input, YFCDocument outDoc) {

		try {
			YFCElement elemOutput = outDoc.getDocumentElement().getChildElement( "Output" );

			SIVReservationApiOutput out = JsonUtil.getObjectFromJson( elemOutput.getNodeValue(),
					SIVReservationApiOutput.class );

			// Returned lines are saved before matching, so cancelReservationsCreated still sees
			// them if matching later throws.
			colSavedReservations.addAll( out.getLines() );

			for (SIVReservationApiLineInput inLine : input.getLines()) {

				SIVReservationApiLineOutput outLine = out.getLine( inLine.lineId );
				if (null != outLine) {
					outLine.setAttributes( inLine );
					// The reference is taken from the main input object
					outLine.reference = input.reference;

					// Comparison uses YFCDoubleUtils tolerance. For example, 5 requested and 3
					// reserved sets the flag.
					bAnyQuantityNotReserved = bAnyQuantityNotReserved
							|| !YFCDoubleUtils.equal( inLine.quantity, outLine.reservedQuantity );
				} else {
					// An input line with no output line counts as not reserved.
					bAnyQuantityNotReserved = true;
				}
			}

			// On any shortfall, output lines that matched no input line also get the reference, so
			// a cancel by reference covers them.
			if (bAnyQuantityNotReserved) {
				for (SIVReservationApiLineOutput lineOut : out.getLines()) {
					lineOut.reference = input.reference;
				}
			}
		} catch (Exception e) {

			YFCException ex = new YFCException( e );
			// The raw response is attached so a parse or match failure can be diagnosed.
			ex.setAttribute( "OutputXML", outDoc.getString() );
			throw ex;
		}
	}

	/**
	 * Any quantity not reserved.
	 *
	 * @return true, if successful
	 */
	public boolean anyQuantityNotReserved() {
		return bAnyQuantityNotReserved;
	}

	/**
	 * Cancel reservations created.
	 */
	public void cancelReservationsCreated() {

		cat.beginTimer( "cancelReservationsCreated" );

		Map<String, YFCDocument> mapReferencesToOutput = new HashMap<String, YFCDocument>();
		for (Iterator<SIVReservationApiLineOutput> i = colSavedReservations.iterator(); i.hasNext();) {
			SIVReservationApiLineOutput outLine = i.next();
			// Each line is removed as it is read, so a second cancel, or a later read of
			// colSavedReservations, finds nothing.
			i.remove();

			// Lines without a reservation id have nothing to delete on the service side.
			if (YFCCommon.isVoid( outLine.reservationId )) {
				cat.verbose( "skip deleting the IV reservation, since qty is 0" );
			} else if (!YFCCommon.isVoid( outLine.reference )) {

				// Keying by reference collapses duplicates, so each reference gets one DELETE
				// covering all its lines. Lines with no reference are dropped without a call.
				mapReferencesToOutput.put( outLine.reference, null );

			}
		}

		for (String reference : mapReferencesToOutput.keySet()) {
			// byId is false, so the DELETE removes every line under the reference.
			YFCDocument outDoc = deleteReservation( ctx, reference, false );
			mapReferencesToOutput.put( reference, outDoc );
		}
		if (cat.isVerboseEnabled()) {
			for (Map.Entry<String, YFCDocument> entry : mapReferencesToOutput.entrySet()) {
				cat.verbose( "Reference (" + entry.getKey() + ") output" );
				cat.verbose( entry.getValue().getString() );
			}
		}
		cat.endTimer( "cancelReservationsCreated" );
	}

	/**
	 * Gets the reservations from IV, looked up by id or by reference.
	 *
	 * @param oEnv
	 *            the env
	 * @param sReservationId
	 *            the s reservation id
	 * @param byId
	 *            the by id
	 * @return the reservations from IV
	 */

	public static List<ReservationQtyTrackProxy> getReservationsFromIV(YFSContext oEnv, String sReservationId,
			boolean byId) {

		String urlLookup = null;

		cat.beginTimer( "getReservationsFromIV" );
		try {
			if (byId) {
				urlLookup = "?id=";
			} else {
				urlLookup = "?reference="; // Retrieves All lines of the reservation Reference
			}

			// The value is URL-encoded. For example, byId true and "R1" gives "?id=R1".
			urlLookup = urlLookup + URLEncoder.encode( sReservationId, StandardCharsets.UTF_8 );

			YFCDocument outDoc = YFCDocument.getDocumentFor( RestApiCaller.getCaller()
					.call( oEnv,
							SIVIntegrationUtil.fetchProp( null, "reservations.service", "" ),
							"GET",
							SIVIntegrationUtil.fetchProp( null,
									"reservations.apiUrl",
									"" )
									+ urlLookup ) );

			YFCElement elemOutput = outDoc.getDocumentElement().getChildElement( "Output" );

			SIVGetReservationApiOutput[] out = JsonUtil.getArrayFromJson( elemOutput.getNodeValue(),
					SIVGetReservationApiOutput[].class );

			// An empty or missing result returns null, not an empty list, so callers must check
			// for null.
			if (out == null || out.length == 0) {
				return null;
			} else {
				return processGetReservationsOutput( out );
			}
		} catch (Exception e) {
			throw new YFCException( e );
		}

		finally {
			cat.endTimer( "getReservationsFromIV" );
		}

	}

	/**
	 * Delete the reservation from IV.
	 *
	 * @param oEnv
	 *            the env
	 * @param reservationId
	 *            the reservation id
	 * @param byId
	 *            the by id
	 * @return the YFC document
	 */
	public static YFCDocument deleteReservation(YFSContext oEnv, String reservationId, boolean byId) {

		cat.beginTimer( "deleteReservation" );
		try {
			// For example, byId false and "R1" gives the query "reference=R1".
			String param = ((byId) ? "id=" : "reference=") + URLEncoder.encode( reservationId, StandardCharsets.UTF_8 );

			return YFCDocument.getDocumentFor( RestApiCaller.getCaller()
					.call( oEnv,
							SIVIntegrationUtil.fetchProp( null, "reservations.service", "" ),
							"DELETE",
							SIVIntegrationUtil.fetchProp( null,
									"reservations.apiUrl",
									"" )
									+ "?" + param ) );
		} finally {
			cat.endTimer( "deleteReservation" );
		}

	}

	/**
	 * Patch the reservation with the new qty.
	 *
	 * @param oEnv
	 *            the env
	 * @param reservationUId
	 *            the reservation U id
	 * @param newQuantity
	 *            the new quantity
	 */
	public static void patchReservation(YFSContext oEnv, String reservationUId, double newQuantity) {

		cat.beginTimer( "patchReservation" );
		try {
			// Only quantity is set; the other fields go out with their default values.
			SIVReservationApiLineInput input = new SIVReservationApiLineInput();
			input.quantity = newQuantity;
			if (cat.isDebugEnabled()) {
				cat.debug( "patching reservation:" + reservationUId + " with quantity:" + newQuantity );
			}

			RestApiCaller.getCaller()
					.call( oEnv,
							SIVIntegrationUtil.fetchProp( null, "reservations.service", "" ),
							"PATCH",
							SIVIntegrationUtil.fetchProp( null,
									"reservations.apiUrl",
									"" )
									+ "/" + reservationUId,
							JsonUtil.getJsonFromObject( input ) );
		} finally {
			cat.endTimer( "patchReservation" );
		}
	}

	/**
	 * Converts the reservations returned by IV into reservation quantity trackers.
	 *
	 * @param out
	 *            the reservations returned by IV
	 * @return the reservation quantity trackers
	 */
	private static ArrayList<ReservationQtyTrackProxy> processGetReservationsOutput(
			SIVGetReservationApiOutput[] out) {

		cat.beginTimer( "processGetReservationsOutput" );
		try {
			ArrayList<ReservationQtyTrackProxy> returnedReservations = new ArrayList<ReservationQtyTrackProxy>();

			for (SIVGetReservationApiOutput ivReservation : out) {
				// One tracker per returned reservation, in response order.
				returnedReservations.add( new ReservationQtyTrack( ivReservation ) );
			}

			return returnedReservations;
		} finally {
			cat.endTimer( "processGetReservationsOutput" );
		}

	}

}
