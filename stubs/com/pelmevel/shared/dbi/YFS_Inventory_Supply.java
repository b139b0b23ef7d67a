// Stand-in for the host platform's inventory supply entity: plain data.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

public class YFS_Inventory_Supply extends YFSEntity {
	public boolean tracked;
	public String shipnodeKey;
	public YDate eta;
	public YDate firstShipDate;
	public YDate shipByDate;
	public Double quantity;
	public String availabilityType;
	public String supplyType;
	public String supplyReferenceType;
	public String supplyReference;
	public String supplyLineReference;
	public String segmentType;
	public String segment;
	public YFS_Inventory_Tag tag;
	public YFS_Inventory_Item invItem;

	public static YFS_Inventory_Supply newInstance(YFSContext ctx) {
		return new YFS_Inventory_Supply();
	}

	public String getInventory_Item_Key() {
		return invItem == null ? null : invItem.getInventory_Item_Key();
	}

	public void setInvItem(YFS_Inventory_Item value) {
		invItem = value;
	}

	public void setTracked(boolean value) {
		tracked = value;
	}

	public String getShipnode_Key() {
		return shipnodeKey;
	}

	public void setShipnode_Key(String value) {
		shipnodeKey = value;
	}

	public YDate getEta() {
		return eta;
	}

	public void setEta(YDate value) {
		eta = value;
	}

	public void setFirstShipDate(YDate value) {
		firstShipDate = value;
	}

	public YDate getShip_By_Date() {
		return shipByDate;
	}

	public void setShip_By_Date(YDate value) {
		shipByDate = value;
	}

	public void setQuantity(Double value) {
		quantity = value;
	}

	public void setAvailability_Type(String value) {
		availabilityType = value;
	}

	public String getSupply_Type() {
		return supplyType;
	}

	public void setSupply_Type(String value) {
		supplyType = value;
	}

	public String getSupply_Reference_Type() {
		return supplyReferenceType;
	}

	public String getSupply_Reference() {
		return supplyReference;
	}

	public String getSupply_Line_Reference() {
		return supplyLineReference;
	}

	public String getSegment_Type() {
		return segmentType;
	}

	public String getSegment() {
		return segment;
	}

	public YFS_Inventory_Tag getTag() {
		return tag;
	}
}
