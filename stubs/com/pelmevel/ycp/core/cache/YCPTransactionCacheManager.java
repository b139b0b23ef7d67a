// Stand-in for the host platform's registry of transaction cache classes.
package com.pelmevel.ycp.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YCPTransactionCacheManager {
	private static final Map<String, String> CACHE_CLASSES = new ConcurrentHashMap<>();

	public static void addTransactionCacheClass(String name, String className) {
		CACHE_CLASSES.put(name, className);
	}

	public static String getTransactionCacheClass(String name) {
		return CACHE_CLASSES.get(name);
	}
}
