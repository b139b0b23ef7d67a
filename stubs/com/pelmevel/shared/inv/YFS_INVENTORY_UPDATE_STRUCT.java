// Stand-in for the host platform's inventory update struct: plain data.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Supply;

public class YFS_INVENTORY_UPDATE_STRUCT {
	public YFS_INVENTORY_MAIN_STRUCT oInv;
	public double dQuantity;
	public YFS_Inventory_Supply oPassedToSupply;
}
