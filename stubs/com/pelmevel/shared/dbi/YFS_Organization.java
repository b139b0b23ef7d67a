// Stand-in for the host platform's organization entity: plain data.
package com.pelmevel.shared.dbi;

public class YFS_Organization {
	public String inventoryKeptExternally = "N";

	public String getInventory_Kept_Externally() {
		return inventoryKeptExternally;
	}
}
