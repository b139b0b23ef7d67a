/*
 * Captures one inventory supply change as a flat record. The constructor copies item, unit of
 * measure, product class and adjustment type from the inventory structure, and supply type, node,
 * references, segment, dates and tag from the supply row. It also stamps a new timestamp. The
 * getters then return those public fields unchanged.
 */
package com.pelmevel.siv.business.integration.supplies;

import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.siv.supplies.SupplyObjectProxy;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

public class SupplyObject implements SupplyObjectProxy {
    /**
     * Every field except tagNumber is assigned in the only constructor, though a value can still
     * be null where its source holds null.
     */
    public String itemId = null;
    public String unitOfMeasure = null;
    public String productClass = null;
    public String type = null;
    public String shipNode = null;
    public String adjustmentReason = null;
    public String referenceType = null;
    public String reference = null;
    public String lineReference = null;
    public String segmentType = null;
    public String segment = null;
    public YDate eta = null;
    public YDate shipByDate = null;
    public String tagNumber = null;
    public Double changedQuantity = null;
    public Double quantity = null;
    public YTimestamp sourceTs = null;

    /**
     * Both objects are dereferenced without checks, so neither may be null.
     */
    public SupplyObject(YFS_Inventory_Supply oAdjustSupply, double dChangeQty, YFS_INVENTORY_MAIN_STRUCT oInv) {
        itemId = oInv.sItemId;
        unitOfMeasure = oInv.sUOM;
        productClass = oInv.sProductClass;
        type = oAdjustSupply.getSupply_Type();
        shipNode = oAdjustSupply.getShipnode_Key();
        // The reason comes from the inventory structure's adjustment type, not from the supply row
        // like its neighbours.
        adjustmentReason = oInv.sAdjustmentType;
        referenceType = oAdjustSupply.getSupply_Reference_Type();
        reference = oAdjustSupply.getSupply_Reference();
        lineReference = oAdjustSupply.getSupply_Line_Reference();
        segmentType = oAdjustSupply.getSegment_Type();
        segment = oAdjustSupply.getSegment();
        eta = oAdjustSupply.getEta();
        shipByDate = oAdjustSupply.getShip_By_Date();
        // With no tag on the supply row, tagNumber keeps its null default instead of failing.
        if (oAdjustSupply.getTag() != null) {
            tagNumber = oAdjustSupply.getTag().getTag_Number();
        }
        // Both quantities receive the same change value, so an argument of 5.0 gives 5.0 in each;
        // boxing the primitive means neither is null after construction.
        changedQuantity = dChangeQty;
        quantity = dChangeQty;
        // The timestamp is not copied from either input; it is produced by
        // YTimestamp.newTimestamp() while the object is built.
        sourceTs = YTimestamp.newTimestamp();
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    @Override
    public String getProductClass() {
        return productClass;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getShipNode() {
        return shipNode;
    }

    @Override
    public String getAdjustmentReason() {
        return adjustmentReason;
    }

    @Override
    public String getReferenceType() {
        return referenceType;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String getLineReference() {
        return lineReference;
    }

    @Override
    public String getSegmentType() {
        return segmentType;
    }

    @Override
    public String getSegment() {
        return segment;
    }

    @Override
    public YDate getEta() {
        return eta;
    }

    @Override
    public YDate getShipByDate() {
        return shipByDate;
    }

    @Override
    public String getTagNumber() {
        return tagNumber;
    }

    @Override
    public Double getChangedQuantity() {
        return changedQuantity;
    }

    public Double getQuantity() {
        return quantity;
    }

    @Override
    public YTimestamp getSourceTs() {
        return sourceTs;
    }
}
