// Stand-in for the host platform's SIV settings access, over YFCConfigurator.
package com.pelmevel.shared.siv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCConfigurator;

public class SIVIntegrationUtil {

	public static String fetchProp(YFSContext ctx, String key, String defaultValue) {
		return YFCConfigurator.getInstance().getProperty(key, defaultValue);
	}

	public static boolean fetchBooleanProp(YFSContext ctx, String key, boolean defaultValue) {
		return YFCConfigurator.getInstance().getBooleanProperty(key, defaultValue);
	}

	public static int fetchIntProp(YFSContext ctx, String key, int defaultValue) {
		return Integer.parseInt(fetchProp(ctx, key, String.valueOf(defaultValue)));
	}

	public static long fetchLongProp(YFSContext ctx, String key, long defaultValue) {
		return Long.parseLong(fetchProp(ctx, key, String.valueOf(defaultValue)));
	}
}
