// Stand-in for the host platform's inventory demand entity: plain data.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

public class YFS_Inventory_Demand {
	public String inventoryDemandKey;
	public String demandType;
	public String demandReference;
	public String demandReferenceType;
	public YDate demandShipDate;
	public String shipnodeKey;

	public String getInventory_Demand_Key() {
		return inventoryDemandKey;
	}

	public String getDemand_Type() {
		return demandType;
	}

	public String getDemand_Reference() {
		return demandReference;
	}

	public String getDemand_Reference_Type() {
		return demandReferenceType;
	}

	public YDate getDemand_Ship_Date() {
		return demandShipDate;
	}

	public String getShipnode_Key() {
		return shipnodeKey;
	}
}
