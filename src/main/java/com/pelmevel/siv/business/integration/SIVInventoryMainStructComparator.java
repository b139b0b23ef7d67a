/*
 * Orders inventory structs by item ID, UOM, product class, organization, tag number and ship node,
 * then by the string form of the ship node keys; the first nonzero comparison wins. A null field
 * causes a NullPointerException.
 */
package com.pelmevel.siv.business.integration;

import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;

import java.util.Comparator;

public class SIVInventoryMainStructComparator implements Comparator<YFS_INVENTORY_MAIN_STRUCT> {

	@Override
	public int compare(YFS_INVENTORY_MAIN_STRUCT alpha, YFS_INVENTORY_MAIN_STRUCT beta) {
		int i = alpha.sItemId.compareTo(beta.sItemId);
		if (0 != i) {
			return i;
		}
		i = alpha.sUOM.compareTo(beta.sUOM);
		if (0 != i) {
			return i;
		}
		i = alpha.sProductClass.compareTo(beta.sProductClass);
		if (0 != i) {
			return i;
		}
		i = alpha.sOrganizationCode.compareTo(beta.sOrganizationCode);
		if (0 != i) {
			return i;
		}
		i = alpha.sTagNumber.compareTo(beta.sTagNumber);
		if (0 != i) {
			return i;
		}
		i = alpha.sShipNode.compareTo(beta.sShipNode);
		if (0 != i) {
			return i;
		}
		// Compared as strings, so the order depends on how the collection prints its elements.
		i = alpha.colShipNodeKeys.toString().compareTo(beta.colShipNodeKeys.toString());
		return i;
	}
}
