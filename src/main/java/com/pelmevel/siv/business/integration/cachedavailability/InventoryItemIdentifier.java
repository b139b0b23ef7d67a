/*
 * Reads the InventoryItemKey, ItemID, UnitOfMeasure and ProductClass attributes of an
 * InventoryItem DOM element once, at construction, and gives the resulting object value semantics.
 * Two identifiers are equal when all four fields match, and getKey joins the four fields into one
 * string that toString and hashCode both use.
 */
package com.pelmevel.siv.business.integration.cachedavailability;

import org.w3c.dom.Element;

//Immutable
public class InventoryItemIdentifier {

	private String inventoryItemKey;
	private String itemId;
	private String uom;
	private String productClass;

	public InventoryItemIdentifier(Element invItemEle) {
		inventoryItemKey = invItemEle.getAttribute("InventoryItemKey");
		itemId = invItemEle.getAttribute("ItemID");
		uom = invItemEle.getAttribute("UnitOfMeasure");
		productClass = invItemEle.getAttribute("ProductClass");
	}

	public String getInventoryItemKey() {
		return inventoryItemKey;
	}

	/**
	 * The fields are joined in a fixed order with "|" between them; for example, key "K1", item
	 * "A", unit "EA" and class "Good" give "K1|A|EA|Good".
	 */
	public String getKey(){
		StringBuilder sb = new StringBuilder()
		.append(inventoryItemKey)
		.append("|") 
		.append(itemId) 
		.append("|") 
		.append(uom) 
		.append("|") 
		.append(productClass);
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Hashing the joined key gives identifiers with the same four fields the same hash code,
		// which matches the field-by-field test in equals.
		return this.toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(!(obj instanceof InventoryItemIdentifier))
			return false;

		InventoryItemIdentifier invItemId = (InventoryItemIdentifier)obj;
		// Each field pair is compared null-first, so two null values count as equal and a null
		// never equals a non-null value.
		if(this.inventoryItemKey == null && invItemId.inventoryItemKey != null)
			return false;
		if(this.inventoryItemKey != null && !this.inventoryItemKey.equals(invItemId.inventoryItemKey ))
			return false;
		if(this.itemId == null && invItemId.itemId != null)
			return false;
		if(this.itemId != null && !this.itemId.equals(invItemId.itemId))
			return false;
		if(this.uom== null && invItemId.uom != null)
			return false;
		if(this.uom != null && !this.uom.equals(invItemId.uom))
			return false;
		if(this.productClass== null && invItemId.productClass != null)
			return false;
		if(this.productClass != null && !this.productClass.equals(invItemId.productClass))
			return false;
		return true; 
	}

	@Override
	public String toString() {
		return  getKey();
	}

}
