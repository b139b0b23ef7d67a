// Stand-in for the host platform's inventory item entity: plain data.
package com.pelmevel.shared.dbi;

public class YFS_Inventory_Item {
	public String inventoryItemKey;

	public String getInventory_Item_Key() {
		return inventoryItemKey;
	}
}
