// Stand-in for the host platform's item entity: plain data.
package com.pelmevel.shared.dbi;

public class YFS_Item {
	public String itemId;
	public String uom;
	public String defaultProductClass;

	public String getItem_Id() {
		return itemId;
	}

	public String getUom() {
		return uom;
	}

	public String getDefault_Product_Class() {
		return defaultProductClass;
	}
}
