// Stand-in for the host platform's extension point registry: keeps every registration per key and
// fires them in order.
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YCPExtensionPointRegistry {
	private static final YCPExtensionPointRegistry INSTANCE = new YCPExtensionPointRegistry();
	private final Map<String, List<YCPExtension>> extensions = new ConcurrentHashMap<>();

	public static YCPExtensionPointRegistry getInstance() {
		return INSTANCE;
	}

	public void registerExtension(String key, YCPExtension extension) {
		extensions.computeIfAbsent(key, k -> new ArrayList<>()).add(extension);
	}

	public List<YCPExtension> getExtensions(String key) {
		return extensions.getOrDefault(key, List.of());
	}

	public void fire(YFSContext ctx, String key, Object context) {
		for (YCPExtension extension : getExtensions(key)) {
			extension.contribute(ctx, key, context);
		}
	}
}
