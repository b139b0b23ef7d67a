// Stand-in for the host platform's inventory factory: the integration phase comes from the setting
// inventory.visibility.integration.phase, the ship nodes to check from the struct.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.Collection;

public class INVFactory {
	private static final INVFactory INSTANCE = new INVFactory();

	public static INVFactory getInstance() {
		return INSTANCE;
	}

	public double getInventoryVisibilityIntegrationPhase(YFSContext ctx, String orgCode) {
		return Double.parseDouble(YFCConfigurator.getInstance().getProperty("inventory.visibility.integration.phase", "0"));
	}

	public AvailabilityManager getAvailabilityManager(YFSContext ctx, String orgCode) {
		return new AvailabilityManager();
	}

	public String getInventoryAlertItemIdentifier(String invOrg, String itemId, String productClass, String uom) {
		return invOrg + ":" + itemId + ":" + uom + ":" + productClass;
	}

	public static class AvailabilityManager {
		public Collection<String> getShipNodesForAvailabilityCheck(YFSContext ctx, YFS_INVENTORY_MAIN_STRUCT inv) {
			return inv.colShipNodeKeys;
		}
	}
}
