// Stand-in for the host platform's promise header: plain data.
package com.pelmevel.shared.omp.promising;

import java.util.ArrayList;
import java.util.List;

public class YFSPromiseHeaderProxy {
	public boolean readOnlyMode;
	public boolean checkInventory = true;
	public boolean backOrdered;
	public String organizationCode = "";
	public String itemOrganizationCode = "";
	public String demandType = "";
	public String orderReference = "";
	public List<YFSExternalProdPromiseLineInterface> promiseProductLines = new ArrayList<>();
	public YFSPromiseSolutionProxy bestSolution = new YFSPromiseSolutionProxy();

	public boolean isReadOnlyMode() {
		return readOnlyMode;
	}

	public boolean isCheckInventory() {
		return checkInventory;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getItemOrganizationCode() {
		return itemOrganizationCode;
	}

	public String getDemandType() {
		return demandType;
	}

	public String getOrderReference() {
		return orderReference;
	}

	public List<YFSExternalProdPromiseLineInterface> getPromiseProductLines() {
		return promiseProductLines;
	}

	public YFSPromiseSolutionProxy getBestSolutionProxy() {
		return bestSolution;
	}
}
