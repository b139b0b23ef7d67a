// Stand-in for the host platform's demand delta contract.
package com.pelmevel.shared.siv.demands;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;

public interface SIVDemandDeltaApiInputProxy {
	String getItemId();

	String getUnitOfMeasure();

	String getProductClass();

	String getType();

	String getShipNode();

	YTimestamp getMinShipByDate();

	YTimestamp getCancelDate();

	YTimestamp getShipDate();

	String getReferenceType();

	String getReference();

	String getSegmentType();

	String getSegment();

	Double getChangedQuantity();

	YTimestamp getSourceTs();

	YFS_Inventory_Tag getTag();

	Collection<? extends SIVDemandsApiReservationsInputProxy> getReservations();
}
