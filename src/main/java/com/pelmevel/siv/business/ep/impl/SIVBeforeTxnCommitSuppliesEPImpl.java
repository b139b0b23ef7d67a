/*
 * Sends the supply changes cached on the environment during the transaction to an asynchronous
 * service before commit. It returns early when there is no environment, no cached input, or an
 * empty supply list. Otherwise it builds a Supplies document with one Supply element per cached
 * change and runs the flow named by the supplies.asyncService property. The cached supplies are
 * cleared in a finally block after the call, whether it succeeds or fails. A failure is logged and
 * rethrown as a YFCException.
 */
package com.pelmevel.siv.business.ep.impl;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.siv.supplies.SuppliesObjectProxy;
import com.pelmevel.shared.siv.supplies.SupplyObjectProxy;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class SIVBeforeTxnCommitSuppliesEPImpl implements YCPExtension {
	private static final YFCLogCategory cat = YFCLogCategory.instance(SIVBeforeTxnCommitSuppliesEPImpl.class); 

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("contribute");
		try {
			SuppliesObjectProxy suppliesUpdateApiInput;
			if (oEnv == null) {
				return;
			}
			
			suppliesUpdateApiInput = SIVFactory.getCache(oEnv).getPostSupplyAsyncInput();					
			// A missing cached input is treated as nothing to send.
			if (suppliesUpdateApiInput == null || !(suppliesUpdateApiInput instanceof SuppliesObjectProxy)) {
				return;
			}
			// An empty list returns before the service call and before any clearing, so the cache
			// is left as it was.
			if(suppliesUpdateApiInput.getSupplies().size() == 0) {
				return;
			}

			YFCDocument flowinput = YFCDocument.createDocument("Supplies");        	    
			YFCElement suppliesElement = flowinput.getDocumentElement();
			// The flag is read once per call with a default of false and applies to every Supply
			// element built below.
			boolean suppressTagInfoForSupplyUpdate = SIVIntegrationUtil.fetchBooleanProp(null, "supplies.suppress.taginfo", false);
			
			for (SupplyObjectProxy  supplyUpdate : suppliesUpdateApiInput.getSupplies()){
				YFCElement supplyElement = suppliesElement.createChild("Supply");
				//set the SuppressTagInfo value from the Configuration property
				if(suppressTagInfoForSupplyUpdate) {
					supplyElement.setAttribute("SuppressTagInfo","Y");          			
				}
            	supplyElement.setAttribute("ItemID",supplyUpdate.getItemId());
				supplyElement.setAttribute("UnitOfMeasure",supplyUpdate.getUnitOfMeasure());
				supplyElement.setAttribute("ProductClass",supplyUpdate.getProductClass());
				supplyElement.setAttribute("SupplyType",supplyUpdate.getType());
				supplyElement.setAttribute("ShipNode",supplyUpdate.getShipNode());	
				supplyElement.setAttribute("AdjustmentReason",supplyUpdate.getAdjustmentReason());
				supplyElement.setAttribute("SupplyLineReference",supplyUpdate.getLineReference());
				supplyElement.setAttribute("ETA",supplyUpdate.getEta());
				supplyElement.setAttribute("ShipByDate",supplyUpdate.getShipByDate());
				supplyElement.setAttribute("ActualSupplyReferenceType",supplyUpdate.getReferenceType());
				supplyElement.setAttribute("ActualSupplyReference",supplyUpdate.getReference());	
				supplyElement.setAttribute("SegmentType",supplyUpdate.getSegmentType());
				// Unlike the demand path, TagNumber here comes straight from the supply object
				// with no tag lookup.
				supplyElement.setAttribute("TagNumber",supplyUpdate.getTagNumber());
				supplyElement.setAttribute("Segment",supplyUpdate.getSegment());
				supplyElement.setAttribute("Quantity",supplyUpdate.getChangedQuantity());
				supplyElement.setAttribute("SourceTs",supplyUpdate.getSourceTs());
			}

			// The name is declared outside the try so that the catch and finally messages can
			// include it; it stays null if fetching the property throws.
			String serviceName = null;
			try{
				serviceName = SIVIntegrationUtil.fetchProp(null, "supplies.asyncService", "");
				cat.debug("Calling service " + serviceName + " for input " + flowinput.getDocument());
				YIFClientFactory.getInstance().getApi().executeFlow(oEnv, serviceName, flowinput.getDocument());
			}  catch (Exception e) {
				cat.error("Call to service " + serviceName + " failed", e);
				throw new YFCException (e);
			} finally {
				// The guard skips building the concatenated message when debug logging is off.
				if(cat.isDebugEnabled()){
						cat.debug("clearing supplies from cache after calling service " + serviceName);
				}
				// Supplies are cleared even after a failed call, so the same changes are not sent
				// again from this cache.
				SIVFactory.getCache(oEnv).clearSupplies();
			}
		} finally {
			cat.endTimer("contribute");
		}
	}
}
