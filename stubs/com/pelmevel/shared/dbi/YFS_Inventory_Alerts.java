// Stand-in for the host platform's inventory alert entity: plain data.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

public class YFS_Inventory_Alerts extends YFSEntity {
	public String deliveryMethod;
	public YTimestamp onhandAvailableDate;
	public Double onhandAvailableQuantity;
	public YTimestamp firstFutureAvailableDate;
	public YTimestamp futureAvailableDate;
	public Double futureAvailableQuantity;
	public String alertLevel;
	public String alertType;
	public Double alertQuantity;
	public String itemIdentifier;
	public String distributionRuleId;
	public String shipNode;

	public static YFS_Inventory_Alerts newInstance(YFSContext ctx) {
		return new YFS_Inventory_Alerts();
	}

	/**
	 * On-hand plus future available quantity.
	 */
	public double getAvailableQuantity() {
		return (onhandAvailableQuantity == null ? 0 : onhandAvailableQuantity)
				+ (futureAvailableQuantity == null ? 0 : futureAvailableQuantity);
	}

	public void setDelivery_Method(String value) {
		deliveryMethod = value;
	}

	public void setOnhand_Available_Date(YTimestamp value) {
		onhandAvailableDate = value;
	}

	public void setOnhand_Available_Quantity(Double value) {
		onhandAvailableQuantity = value;
	}

	public void setFirst_Future_Available_Date(YTimestamp value) {
		firstFutureAvailableDate = value;
	}

	public void setFuture_Available_Date(YTimestamp value) {
		futureAvailableDate = value;
	}

	public void setFuture_Available_Quantity(Double value) {
		futureAvailableQuantity = value;
	}

	public void setAlert_Level(String value) {
		alertLevel = value;
	}

	public void setAlert_Type(String value) {
		alertType = value;
	}

	public void setAlert_Quantity(Double value) {
		alertQuantity = value;
	}

	public void setItem_Identifier(String value) {
		itemIdentifier = value;
	}

	public void setDistribution_Rule_Id(String value) {
		distributionRuleId = value;
	}

	public void setShip_Node(String value) {
		shipNode = value;
	}
}
