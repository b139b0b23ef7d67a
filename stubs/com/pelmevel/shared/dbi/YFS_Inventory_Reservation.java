// Stand-in for the host platform's inventory reservation entity: plain data.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;

public class YFS_Inventory_Reservation {
	public String reservationId;
	public String shipnodeKey;
	public String deliveryMethod;
	public String demandType;
	public double quantity;
	public String segment;
	public String segmentType;
	public YTimestamp expirationDate;

	public String getReservation_Id() {
		return reservationId;
	}

	public String getShipnode_Key() {
		return shipnodeKey;
	}

	public String getDelivery_Method() {
		return deliveryMethod;
	}

	public String getDemand_Type() {
		return demandType;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getSegment() {
		return segment;
	}

	public String getSegment_Type() {
		return segmentType;
	}

	public YTimestamp getExpiration_Date() {
		return expirationDate;
	}

	public void setExpiration_Date(YTimestamp value) {
		expirationDate = value;
	}
}
