// Stand-in for the host platform's inventory struct: plain data; strings default to "" and
// collections to empty.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

import java.util.ArrayList;
import java.util.Collection;

public class YFS_INVENTORY_MAIN_STRUCT {
	public String sItemId = "";
	public String sUOM = "";
	public String sProductClass = "";
	public String sOrganizationCode = "";
	public String sShipNode = "";
	public String sTagNumber = "";
	public String sSegment = "";
	public String sSegmentType = "";
	public String sDemandType = "";
	public String sAdjustmentType = "";
	public YFS_Inventory_Tag oTag;
	public YDate tMinShipByDate;
	public boolean bReserveIfPartial;
	public YFS_Organization oInventoryOrganization = new YFS_Organization();
	public Collection<String> colShipNodeKeys = new ArrayList<>();
	public Collection<String> colDeliveryMethod = new ArrayList<>();

	public String getInvItemId() {
		return sItemId;
	}

	public String getInvItemUOM() {
		return sUOM;
	}

	public String getInvItemPC() {
		return sProductClass;
	}

	public String getInvItemOrg() {
		return sOrganizationCode;
	}

	public String getInvItemIdentifier() {
		return sItemId + ":" + sUOM + ":" + sProductClass;
	}

	public YFS_Inventory_Item getInvItemInstanceFromStructValues(YFSContext ctx) {
		YFS_Inventory_Item item = new YFS_Inventory_Item();
		item.inventoryItemKey = sOrganizationCode + ":" + getInvItemIdentifier();
		return item;
	}
}
