// Stand-in for the host platform's statistics registry, in memory.
package com.pelmevel.yfc.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YFCStatisticsContextFactory {
	private static final Map<String, YFCStatisticsContext> CONTEXTS = new ConcurrentHashMap<>();

	public static YFCStatisticsContext getTypedContext(String name, String type) {
		return CONTEXTS.computeIfAbsent(type + "/" + name, k -> new YFCStatisticsContext());
	}
}
