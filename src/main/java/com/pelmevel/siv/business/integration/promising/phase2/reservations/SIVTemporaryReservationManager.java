/*
 * Builds a temporary reservation request from a promise header's best solution, posts it to the
 * reservations REST service and records any line that got less than it asked for.
 * getReservationInput walks each product line's saved choices together with their supporting
 * choices, skipping backorder choices, bundle parents and non-positive quantities. It also fills
 * demandDates, which maps each generated line id to its ship-start date.
 * populateIVReservationTrackingMgr reads the lines that processReservationOutput saved, so it only
 * has data after createReservations has run on the same instance.
 */
package com.pelmevel.siv.business.integration.promising.phase2.reservations;

import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSolutionProxy;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.SIVReservationTrackingManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.util.JsonUtil;
import com.pelmevel.siv.util.RestApiCaller;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class SIVTemporaryReservationManager.
 */
public class SIVTemporaryReservationManager extends SIVReservationManager {

	/**
	 * The category is taken from SIVReservationManager.class, so this class logs and times under
	 * the base class's category.
	 */
	private static final YFCLogCategory				cat			= YFCLogCategory
																		.instance( SIVReservationManager.class );

	/** The promise header. */
	private final YFSPromiseHeaderProxy				promiseHeader;

	/**
	 * Entries are added by getReservationInput and never removed, so repeated calls on one
	 * instance keep adding to the map.
	 */
	private Map<String, YDate>						demandDates	= new HashMap<String, YDate>();

	/**
	 * Instantiates a new SIV temporary reservation manager.
	 *
	 * @param oEnv
	 *            the environment
	 * @param oPromiseHeader
	 *            the promise header
	 */
	public SIVTemporaryReservationManager(YFSContext oEnv, YFSPromiseHeaderProxy oPromiseHeader) {
		super( oEnv );
		promiseHeader = oPromiseHeader;
	}

	/**
	 * Same steps as the base method: the POST is sent only when reservation is required and an
	 * input was built, and a failure of the call or the parse is wrapped in YFCException before
	 * any output is processed.
	 */
	@Override
	public void createReservations() {

		cat.beginTimer( "createReservations" );
		if (isReservationRequired()) {

			SIVReservationApiInput input = getReservationInput();
			if (null != input) {

				YFCDocument outDoc = null;
				try {
					outDoc = YFCDocument.getDocumentFor( RestApiCaller.getCaller()
							.call( ctx,
									SIVIntegrationUtil.fetchProp( null, "reservations.service", "" ),
									"POST",
									SIVIntegrationUtil.fetchProp( null, "reservations.apiUrl", "" ),
									JsonUtil.getJsonFromObject( input ) ) );

				} catch (Exception e) {
					throw new YFCException( e );
				}

				processReservationOutput( input, outDoc );
			}
		}

		cat.endTimer( "createReservations" );
	}

	/**
	 * Returning false makes createReservations skip both building the input and calling the
	 * service, so no reservations are saved.
	 */
	@Override
	protected boolean isReservationRequired() {

		if (promiseHeader.isReadOnlyMode()) {
			cat.debug( "Reservation not required; read only mode" );
			return false;
		}

		if (!promiseHeader.isCheckInventory()) {
			cat.debug( "Reservation not required; not checking inventory" );
			return false;
		}

		return true;
	}

	/**
	 * Gets the populated line.
	 *
	 * @param choice
	 *            the saved choice
	 * @return the populated line
	 */
	private SIVReservationApiLineInput getPopulatedLine(YFSPromiseSavedChoiceProxy choice) {
		SIVReservationApiLineInput line = new SIVReservationApiLineInput();

		line.deliveryMethod = choice.getPromiseLineDeliveryMethod();
		// The id joins the promise line id, the node key and the 14-digit yyyyMMddHHmmss ship
		// start with no separator, for example "1" and "N1" followed by the timestamp digits.
		line.lineId = getLineIdForChoice( choice.getPromiseLineLineId(),
				choice.getNodeKey(),
				choice.getShipStartTS() );
		line.itemId = choice.getItemID();
		line.unitOfMeasure = choice.getUOM();
		line.productClass = choice.getProductClass();
		line.shipNode = choice.getNodeKey();
		line.quantity = choice.getActualChoiceQty();

		return line;
	}

	/**
	 * Gets the reservation input.
	 *
	 * @return the reservation input
	 */
	@Override
	protected SIVReservationApiInput getReservationInput() {

		cat.beginTimer( "getReservationInput" );
		YFSPromiseSolutionProxy bestSolution = promiseHeader.getBestSolutionProxy();

		SIVReservationApiInput input = new SIVReservationApiInput();
		input.demandType = promiseHeader.getDemandType();
		input.reference = promiseHeader.getOrderReference();
		input.timeToExpire = SIVIntegrationUtil.fetchLongProp( null,
				"reservations.temporary.defaultExpireMinutes",
				2L );

		for (YFSExternalProdPromiseLineInterface promiseLine : promiseHeader.getPromiseProductLines()) {

			if (cat.isVerboseEnabled()) {
				cat.verbose( "Processing Line: " + promiseLine );
			}

			for (YFSPromiseSavedChoiceProxy savedChoice : bestSolution.getSavedChoicesForLine( promiseLine )) {

				// A choice with no node key is treated as a backorder, and its supporting choices
				// are skipped along with it.
				if (YFCCommon.isVoid( savedChoice.getNodeKey() )) {
					cat.debug( "Not generating reservation line for a backorder choice." );
					continue;
				}

				Collection<YFSPromiseSavedChoiceProxy> supportingSavedChoices = savedChoice
						.getAllSupportingChoicesOfSavedChoice();
				// The choice itself is added to the collection that was returned, so the loop
				// below handles it together with the choices that support it.
				supportingSavedChoices.add( savedChoice );

				for (YFSPromiseSavedChoiceProxy supportingSavedChoice : supportingSavedChoices) {

					if (supportingSavedChoice.isBundleParent()) {
						cat.verbose( "Skipping bundle parent " + supportingSavedChoice );
						continue;
					}

					// Lines with zero or negative quantity are left out, because they have nothing
					// to reserve.
					if (YSCDoubleUtils.lessThanEqualTo( supportingSavedChoice.getActualChoiceQty(), 0.0 )) {
						cat.verbose( savedChoice
								+ " has "
								+ supportingSavedChoice.getActualChoiceQty()
								+ " actual qty ... skipping" );
						continue;
					}

					if (cat.isVerboseEnabled()) {
						cat.verbose( "Processing choice: " + supportingSavedChoice );
					}

					SIVReservationApiLineInput line = getPopulatedLine( supportingSavedChoice );
					input.addLine( line );

					// The ship-start date is keyed by the same id sent to the service, so
					// populateIVReservationTrackingMgr can find it again from the output line id.
					demandDates.put( line.lineId, supportingSavedChoice.getShipStartTS().getYDate() );
				}
			}
		}

		cat.endTimer( "getReservationInput" );
		// Returning null here makes createReservations skip the POST entirely.
		if (input.getLines().isEmpty()) {
			cat.debug( "No lines generated; no reservation call needed." );
			return null;
		}

		return input;
	}

	/**
	 * Builds the reservation line id from the promise line id, ship node and ship start time.
	 *
	 * @param promiseLineId
	 *            the promise line id
	 * @param shipNode
	 *            the ship node
	 * @param shipStartTS
	 *            the ship start timestamp
	 * @return the line id
	 */
	private String getLineIdForChoice(String promiseLineId, String shipNode, YTimestamp shipStartTS) {

		StringBuilder sb = new StringBuilder();

		// The timestamp must be non-null, or getString throws; a null line id or node is appended
		// as the text "null".
		sb.append( promiseLineId ).append( shipNode ).append( shipStartTS.getString( "yyyyMMddHHmmss" ) );

		return sb.toString();
	}

	/**
	 * Process reservation output.
	 *
	 * @param input
	 *            the reservation input sent
	 * @param outDoc
	 *            the output document of the reservation call
	 */
	@Override
	protected void processReservationOutput(SIVReservationApiInput input, YFCDocument outDoc) {
		super.processReservationOutput( input, outDoc );
	}

	/**
	 * Any quantity not reserved.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean anyQuantityNotReserved() {
		return bAnyQuantityNotReserved;
	}

	/**
	 * Populate the saved reservations to the reservation tracking manager.
	 *
	 * @param oEnv
	 *            the env
	 */
	public void populateIVReservationTrackingMgr(YFSContext oEnv) {

		SIVReservationTrackingManager resvTrackMgr = SIVFactory.getCache( oEnv ).getReservationTrackingManager();

		for (SIVReservationApiLineOutput outLine : colSavedReservations) {
			cat.debug( "Adding reservation " + outLine.reservationId );
			// If an output line carries an id that this instance never generated, the map lookup
			// gives a null demand date.
			resvTrackMgr.addIVReservation( ctx,
					promiseHeader.getItemOrganizationCode(),
					outLine,
					demandDates.get( outLine.lineId ) );

		}

	}

}
