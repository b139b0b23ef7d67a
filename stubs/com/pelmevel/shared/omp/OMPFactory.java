// Stand-in for the host platform's promising factory: back-ordering marks the header.
package com.pelmevel.shared.omp;

import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;

public class OMPFactory {
	private static final OMPFactory INSTANCE = new OMPFactory();

	public static OMPFactory getInstance() {
		return INSTANCE;
	}

	public PromisingManager getPromisingManager() {
		return new PromisingManager();
	}

	public static class PromisingManager {
		public void backOrder(YFSContext ctx, YFSPromiseHeaderProxy header) {
			header.backOrdered = true;
		}
	}
}
