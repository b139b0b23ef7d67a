// Stand-in for the host platform's availability cache line: plain data.
package com.pelmevel.shared.omp.promising.availabilityCache;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.Collection;

public class OMPAvailabilityCacheLineProxy {
	public String lineId = "";
	public String itemId = "";
	public String unitOfMeasure = "";
	public String productClass = "";
	public String deliveryMethod = "";
	public Collection<String> shipNodes = new ArrayList<>();

	public String getLine_Id() {
		return lineId;
	}

	public String getItem_Id() {
		return itemId;
	}

	public String getUnit_Of_Measure() {
		return unitOfMeasure;
	}

	public String getProduct_Class() {
		return productClass;
	}

	public String getDelivery_Method() {
		return deliveryMethod;
	}

	public Collection<String> getShipNodes(YFSContext ctx) {
		return shipNodes;
	}
}
