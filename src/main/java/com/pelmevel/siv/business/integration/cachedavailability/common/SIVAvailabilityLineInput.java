/*
 * One request line naming an item by item id, unit of measure and product class, with a delivery
 * method and a line id that response lines are matched against.
 */
package com.pelmevel.siv.business.integration.cachedavailability.common;

import com.pelmevel.yfc.util.YFCCommon;

public class SIVAvailabilityLineInput  {
	
	private String lineId = null;
	private String itemId = null;
	private String productClass = null;
	private String unitOfMeasure = null;
	
	private String deliveryMethod = null;

	/**
	 * Arguments come as item id, unit of measure, then product class; callers must keep this
	 * order, since all three are plain strings.
	 */
	public SIVAvailabilityLineInput(String id, String item_id, String uom, String pc, String delMethod) {
		this.lineId = id;
		this.itemId = item_id;
		this.productClass = pc;
		this.unitOfMeasure = uom;
		// Any delivery method for which isVoid holds is replaced by SHP.
		this.deliveryMethod = YFCCommon.isVoid(delMethod)? "SHP" : delMethod;
	}

	public String getLineId() {
		return lineId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getProductClass() {
		return productClass;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}
}
