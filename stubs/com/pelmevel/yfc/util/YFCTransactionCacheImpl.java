// Stand-in for the host platform's transaction cache base class.
package com.pelmevel.yfc.util;

public abstract class YFCTransactionCacheImpl {
	public abstract void clear();
}
