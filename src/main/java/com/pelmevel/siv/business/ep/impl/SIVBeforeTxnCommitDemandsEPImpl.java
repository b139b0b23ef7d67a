/*
 * Sends the demand deltas collected in the environment's cache during the transaction to an
 * asynchronous service before the transaction commits. Each cached delta becomes one Demand
 * element under a Demands root, with its item, node, dates, reference and segment attributes, an
 * optional Tag child and a Reservations list. The document is passed to the flow named by the
 * demands.asyncService property. Whether that call succeeds or throws, the cached demands are
 * cleared in the finally block. A failure is logged and rethrown as a YFCException.
 */
package com.pelmevel.siv.business.ep.impl;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.demands.SIVDemandDeltaApiInputProxy;
import com.pelmevel.shared.siv.demands.SIVDemandsApiReservationsInputProxy;
import com.pelmevel.shared.siv.demands.SIVDemandsDeltaApiInputProxy;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class SIVBeforeTxnCommitDemandsEPImpl implements YCPExtension {
	private static final YFCLogCategory cat = YFCLogCategory.instance(SIVBeforeTxnCommitDemandsEPImpl.class); 

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {		
		cat.beginTimer("contribute");
		try {
			SIVDemandsDeltaApiInputProxy demandsUpdateApiInput;
			// The cache is looked up per environment, so without one there is nothing to read or
			// clear.
			if (oEnv == null) {
				return;
			}
			
			demandsUpdateApiInput = SIVFactory.getCache(oEnv).getPostDemandAsyncInput();
					// With no deltas the method returns before any service call, and the cache is
					// left untouched.
					if(demandsUpdateApiInput.getDemandsDeltaInput().size() == 0)
						return;
			YFCDocument flowinput = YFCDocument.createDocument("Demands");        	    
			YFCElement demandsElement = flowinput.getDocumentElement();
			// The property is read once, before the loop, and defaults to false, so every Demand
			// element gets the same setting.
			boolean suppressTagInfoForDemandUpdate = SIVIntegrationUtil.fetchBooleanProp(null, "demands.suppress.taginfo", false);
			for (SIVDemandDeltaApiInputProxy demandUpdate : demandsUpdateApiInput.getDemandsDeltaInput()){
				YFCElement demandElement = demandsElement.createChild("Demand");
				demandElement.setAttribute("ItemID",demandUpdate.getItemId());
				demandElement.setAttribute("UnitOfMeasure",demandUpdate.getUnitOfMeasure());
				demandElement.setAttribute("ProductClass",demandUpdate.getProductClass());
				demandElement.setAttribute("DemandType",demandUpdate.getType());
				demandElement.setAttribute("ShipNode",demandUpdate.getShipNode());
				// Each optional date is written in its YDate form when present; otherwise the
				// attribute is given null.
				demandElement.setAttribute("MinShipByDate",demandUpdate.getMinShipByDate() != null ? demandUpdate.getMinShipByDate().getYDate() : null);
				demandElement.setAttribute("DemandCancelDate",demandUpdate.getCancelDate() != null ? demandUpdate.getCancelDate().getYDate() : null);
				demandElement.setAttribute("DemandShipDate",demandUpdate.getShipDate() != null ? demandUpdate.getShipDate().getYDate() : null);
				demandElement.setAttribute("DemandReferenceType",demandUpdate.getReferenceType());	
				demandElement.setAttribute("DemandReference",demandUpdate.getReference());	
				demandElement.setAttribute("SegmentType",demandUpdate.getSegmentType());	
				demandElement.setAttribute("Segment",demandUpdate.getSegment());			
				demandElement.setAttribute("Quantity",demandUpdate.getChangedQuantity());			
				demandElement.setAttribute("SourceTs",demandUpdate.getSourceTs());	
				
				// The Tag child is added only when the delta carries a tag; the same tag also
				// supplies TagNumber below.
				YFS_Inventory_Tag tag = demandUpdate.getTag();            			
				if(tag!=null) {
					YFCElement tagElement = demandElement.createChild("Tag");              			
					tagElement.setAttribute("LotNumber", tag.getLot_Number());
					tagElement.setAttribute("ManufacturingDate",tag.getLot_Manufacture_Date());
					tagElement.setAttribute("RevisionNo",tag.getRevision_No());							
				}  

				//set the SuppressTagInfo value from the Configuration property
				if(suppressTagInfoForDemandUpdate) {
					demandElement.setAttribute("SuppressTagInfo","Y");          			
				}

				// TagNumber is always set: the tag's number when a tag exists, else an empty
				// string, whatever the suppress flag says.
				demandElement.setAttribute("TagNumber", tag!=null?tag.getTag_Number():"");
				// The Reservations element is created even when the delta has no reservations, in
				// which case it stays empty.
				YFCElement reservationsElem = demandElement.createChild("Reservations");
				for (SIVDemandsApiReservationsInputProxy reservation : demandUpdate.getReservations()){
					YFCElement reservationElem = reservationsElem.createChild("Reservation");
					reservationElem.setAttribute("ReservationId",reservation.getId());
					reservationElem.setAttribute("ReservationQuantity",reservation.getQuantity());
					reservationElem.setAttribute("ReservationReference",reservation.getReference());
				}			
			}
			try{
				// If the property is missing, the service name falls back to an empty string.
				String serviceName = SIVIntegrationUtil.fetchProp(null, "demands.asyncService", "");
				YIFClientFactory.getInstance().getApi().executeFlow(oEnv, serviceName, flowinput.getDocument());
			}  catch (Exception e) {
				cat.error("Call to service demands.asyncService failed", e);
				throw new YFCException (e);
			} finally {
				// Clearing in finally drops the cached demands even when the flow fails, so a
				// failed send does not leave them for a later commit.
				SIVFactory.getCache(oEnv).clearDemands();
			}
		} finally {
			cat.endTimer("contribute");
		}
	}
}
