// Stand-in for the host platform's queued supplies contract.
package com.pelmevel.shared.siv.supplies;

import java.util.Collection;

public interface SuppliesObjectProxy {
	Collection<SupplyObjectProxy> getSupplies();
}
