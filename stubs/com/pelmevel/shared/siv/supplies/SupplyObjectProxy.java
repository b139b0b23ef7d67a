// Stand-in for the host platform's supply delta contract.
package com.pelmevel.shared.siv.supplies;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

public interface SupplyObjectProxy {
	String getItemId();

	String getUnitOfMeasure();

	String getProductClass();

	String getType();

	String getShipNode();

	String getAdjustmentReason();

	String getReferenceType();

	String getReference();

	String getLineReference();

	String getSegmentType();

	String getSegment();

	YDate getEta();

	YDate getShipByDate();

	String getTagNumber();

	Double getChangedQuantity();

	YTimestamp getSourceTs();
}
