// Stand-in for the host platform's SIV factory: the context's SIV transaction cache.
package com.pelmevel.shared.siv;

import com.pelmevel.shared.ycp.YFSContext;

public class SIVFactory {
	public static SIVTransactionCache getCache(YFSContext ctx) {
		return (SIVTransactionCache) ctx.getTransactionCache("SIV");
	}
}
