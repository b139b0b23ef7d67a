// Stand-in for the host platform's property manager; the namespace is not used, all keys come from
// YFCConfigurator's settings.
package com.sterlingcommerce.woodstock.util.frame;

import com.pelmevel.yfc.util.YFCConfigurator;

public class Manager {
	public static boolean getBooleanProperty(String namespace, String key, boolean defaultValue) {
		return YFCConfigurator.getInstance().getBooleanProperty(key, defaultValue);
	}
}
