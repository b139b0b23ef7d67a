/*
 * Identity of one response line: line id, item, unit of measure, product class and delivery
 * method, printed by toString for logging.
 */
package com.pelmevel.siv.business.integration.cachedavailability.common;

public class SIVAvailabilityLineOutput {
	
	private String lineId = null;
	
	private String itemId = null;
	private String unitOfMeasure = null;
	private String productClass = null;
	
	private String deliveryMethod = null;

	/**
	 * Copies the item fields and delivery method from the request line but not its line id, so
	 * lineId keeps the value it already had. A null inLine throws NullPointerException.
	 */
	public void setAttributes(SIVAvailabilityLineInput inLine){
		this.itemId = inLine.getItemId();
		this.unitOfMeasure = inLine.getUnitOfMeasure();
		this.productClass = inLine.getProductClass();
		this.deliveryMethod = inLine.getDeliveryMethod();
		
	}

	public String getLineId() {
		return lineId;
	}

	public String getProductClass() {
		return productClass;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public String getItemId() {
		return itemId;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public String toString() {
		return "lineId: "+lineId+", deliveryMethod: "+deliveryMethod+", itemId: "+itemId+", unitOfMeasure: "+unitOfMeasure+", productClass: "+productClass;
	}
}
