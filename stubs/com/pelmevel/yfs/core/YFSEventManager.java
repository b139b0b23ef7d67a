// Stand-in for the host platform's event manager: an event is raised when the settings say
// events.<transaction>.<event>=true.
package com.pelmevel.yfs.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCConfigurator;

public class YFSEventManager {
	public boolean isRaiseEventReqd(YFSContext ctx, String transaction, String event) {
		return YFCConfigurator.getInstance().getBooleanProperty("events." + transaction + "." + event, false);
	}
}
