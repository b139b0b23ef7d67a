// Stand-in for the host platform's inventory tag entity: plain data.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

public class YFS_Inventory_Tag {
	public String lotNumber;
	public YDate lotManufactureDate;
	public String revisionNo;
	public String tagNumber;

	public String getLot_Number() {
		return lotNumber;
	}

	public YDate getLot_Manufacture_Date() {
		return lotManufactureDate;
	}

	public String getRevision_No() {
		return revisionNo;
	}

	public String getTag_Number() {
		return tagNumber;
	}
}
