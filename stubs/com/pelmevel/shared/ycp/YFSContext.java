// Stand-in for the host platform's transaction context: keeps its transaction caches, fires
// BEFORE_COMMIT on commit and then clears the caches.
package com.pelmevel.shared.ycp;

import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSContext implements YFSEnvironment {
	public static final String BEFORE_COMMIT = "YFSContext.BEFORE_COMMIT";

	private final Map<String, YFCTransactionCacheImpl> caches = new HashMap<>();

	/**
	 * A new object each call, since callers may change it.
	 */
	public YTimestamp getDBDate() {
		return YTimestamp.newTimestamp();
	}

	/**
	 * Created from the registered class on first use.
	 */
	public YFCTransactionCacheImpl getTransactionCache(String name) {
		return caches.computeIfAbsent(name, n -> {
			try {
				return (YFCTransactionCacheImpl) Class.forName(YCPTransactionCacheManager.getTransactionCacheClass(n))
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new YFCException(e);
			}
		});
	}

	public void commit() {
		YCPExtensionPointRegistry.getInstance().fire(this, BEFORE_COMMIT, null);
		caches.values().forEach(YFCTransactionCacheImpl::clear);
	}

	/**
	 * Output templates are not applied by this stand-in.
	 */
	@Override
	public void setApiTemplate(String apiName, Document template) {
	}
}
