// Stand-in for the host platform's statistics context: sums kept in memory.
package com.pelmevel.yfc.statistics;

import java.util.HashMap;
import java.util.Map;

public class YFCStatisticsContext {
	private final Map<String, Double> statistics = new HashMap<>();

	public synchronized void addToStatistic(String name, double value) {
		statistics.merge(name, value, Double::sum);
	}

	public synchronized double getStatistic(String name) {
		return statistics.getOrDefault(name, 0.0);
	}

	public void notifyCollector() {
	}
}
