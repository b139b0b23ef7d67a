// Stand-in for the host platform's API environment.
package com.pelmevel.yfs.japi;

import org.w3c.dom.Document;

public interface YFSEnvironment {
	void setApiTemplate(String apiName, Document template);
}
