/*
 * One availability result for a request line: on-hand and future quantities and ship times, plus
 * alert threshold data, all turned into an inventory alert record. A caller first copies the
 * line's identity from its request line with setAttributes, then calls getInvAlertInstance. That
 * method fills the record from the getters, lets the subclass set the location through
 * setLocation, and marks the record as loaded and unmodified. Nothing in this class sets the
 * quantity, time and threshold fields, so they are only read here through their getters.
 */
package com.pelmevel.siv.business.integration.cachedavailability.common;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

public abstract class SIVAvailabilityLineDtlOutput {

	private String lineId = null;
	
	private String itemId = null;
	private String unitOfMeasure = null;
	private String productClass = null;
	
	private String deliveryMethod = null;

	/**
	 * Read only by toString; it is not copied onto the alert.
	 */
	private Double totalAvailableQuantity = null;
	
	/**
	 * Only the latest on-hand ship time reaches the alert, as its on-hand available date; the
	 * earliest one appears only in toString.
	 */
	private Double onhandAvailableQuantity = null;
	private YTimestamp onhandEarliestShipTs = null;
	private YTimestamp onhandLatestShipTs = null;
	
	private Double futureAvailableQuantity = null;
	private YTimestamp futureEarliestShipTs = null;
	private YTimestamp futureLatestShipTs = null;
	
	private YTimestamp earliestShipTs = null;
	
	private String thresholdLevel = null;
	private String thresholdType = null;
	private Double thresholdQuantity = null;
	 

	public Double getOnhandAvailableQuantity() {
		return onhandAvailableQuantity;
	}

	public Double getTotalAvailableQuantity() {
		return totalAvailableQuantity;
	}
	
	public YTimestamp getOnhandEarliestShipTs() {
		return onhandEarliestShipTs;
	}

	public YTimestamp getOnhandLatestShipTs() {
		return onhandLatestShipTs;
	}

	public Double getFutureAvailableQuantity() {
		return futureAvailableQuantity;
	}

	public YTimestamp getFutureEarliestShipTs() {
		return futureEarliestShipTs;
	}

	public YTimestamp getFutureLatestShipTs() {
		return futureLatestShipTs;
	}

	public YTimestamp getEarliestShipTs() {
		return earliestShipTs;
	}

	public String getThresholdLevel() {
		return thresholdLevel;
	}

	public String getThresholdType() {
		return thresholdType;
	}

	public Double getThresholdQuantity() {
		return thresholdQuantity;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * Must run before getInvAlertInstance, because the item id, product class and unit of measure
	 * feed the alert's item identifier. A null inLine throws NullPointerException on the first
	 * line.
	 */
	public void setAttributes(SIVAvailabilityLineInput inLine){
		this.lineId = inLine.getLineId();
		this.itemId = inLine.getItemId();
		this.unitOfMeasure = inLine.getUnitOfMeasure();
		this.productClass = inLine.getProductClass();
		this.deliveryMethod = inLine.getDeliveryMethod();
		
	}
	
	
	/**
	 * Each subclass writes its own location key onto the alert; getInvAlertInstance calls this
	 * once, after every other alert field is set.
	 */
	public abstract void setLocation(YFS_Inventory_Alerts alert);

	public YFS_Inventory_Alerts getInvAlertInstance(YFSContext oEnv, String invOrg){
		YFS_Inventory_Alerts invAlert = YFS_Inventory_Alerts.newInstance(oEnv);
		invAlert.setDelivery_Method(getDeliveryMethod());
		invAlert.setOnhand_Available_Date(getOnhandLatestShipTs());
		invAlert.setOnhand_Available_Quantity(getOnhandAvailableQuantity());
		// The first future available date takes the earliest future ship time, while the future
		// available date takes the latest.
		invAlert.setFirst_Future_Available_Date(getFutureEarliestShipTs());
		invAlert.setFuture_Available_Date(getFutureLatestShipTs());
		invAlert.setFuture_Available_Quantity(getFutureAvailableQuantity());
		invAlert.setAlert_Level(getThresholdLevel());
		// Only the threshold type ONHAND maps to REALTIME_ONHAND; any other value gives
		// REALTIME_FUTURE_MAX.
		invAlert.setAlert_Type(YFCCommon.equals(getThresholdType(), "ONHAND")?"REALTIME_ONHAND":"REALTIME_FUTURE_MAX");
		// Alert quantity is left unset on the record when no threshold quantity is present.
		if (this.getThresholdQuantity() != null)
			invAlert.setAlert_Quantity(this.getThresholdQuantity());
		// A null product class or unit of measure is passed as an empty string, so an item with
		// neither is identified by organization and item id alone.
		invAlert.setItem_Identifier(INVFactory.getInstance().getInventoryAlertItemIdentifier(invOrg, this.itemId, this.productClass==null?"":this.productClass, this.unitOfMeasure==null?"":this.unitOfMeasure));
		setLocation(invAlert);
		// treat the alert as an already loaded, unmodified record
		invAlert.setNewRecord(false);
		invAlert.setFlags(false);
		invAlert.setLoadedFlags(true);
		invAlert.reset();
		return invAlert;
	}

	public String toString(){
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(" deliveryMethod:"+this.getDeliveryMethod()+
					" totalAvailableQuantity:"+this.getTotalAvailableQuantity()+
					" onhandAvailableQuantity:"+this.getOnhandAvailableQuantity()+
					" onhandEarliestShipTs:"+this.getOnhandEarliestShipTs()+
					" onhandLatestShipTs:"+this.getOnhandLatestShipTs()+
					" futureAvailableQuantity:"+this.getFutureAvailableQuantity()+
					" futureEarliestShipTs:"+this.getFutureEarliestShipTs()+
					" futureLatestShipTs:"+this.getFutureLatestShipTs()+
					" earliestShipTs:"+this.getEarliestShipTs()+
					" thresholdType:"+this.getThresholdType()+
					" thresholdLevel:"+this.getThresholdLevel()
					);
		// Threshold quantity is appended only when present, while the other fields print null when
		// missing.
		if (this.getThresholdQuantity() != null)
		sBuf.append(" thresholdQuantity:"+this.getThresholdQuantity());
			
		return sBuf.toString();
	}

}
