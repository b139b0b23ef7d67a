// Stand-in for the host platform's saved promise choice: plain data.
package com.pelmevel.shared.omp.promising;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YFSPromiseSavedChoiceProxy {
	public String promiseLineLineId = "";
	public String promiseLineDeliveryMethod = "";
	public String nodeKey = "";
	public YTimestamp shipStartTS;
	public String itemID = "";
	public String uom = "";
	public String productClass = "";
	public double actualChoiceQty;
	public boolean bundleParent;
	public List<YFSPromiseSavedChoiceProxy> supportingChoices = new ArrayList<>();

	public String getPromiseLineLineId() {
		return promiseLineLineId;
	}

	public String getPromiseLineDeliveryMethod() {
		return promiseLineDeliveryMethod;
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public YTimestamp getShipStartTS() {
		return shipStartTS;
	}

	public String getItemID() {
		return itemID;
	}

	public String getUOM() {
		return uom;
	}

	public String getProductClass() {
		return productClass;
	}

	public double getActualChoiceQty() {
		return actualChoiceQty;
	}

	public boolean isBundleParent() {
		return bundleParent;
	}

	/**
	 * A new collection each call; callers add to it.
	 */
	public Collection<YFSPromiseSavedChoiceProxy> getAllSupportingChoicesOfSavedChoice() {
		return new ArrayList<>(supportingChoices);
	}
}
