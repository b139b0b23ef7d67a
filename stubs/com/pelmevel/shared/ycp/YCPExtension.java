// Stand-in for the host platform's extension point contract.
package com.pelmevel.shared.ycp;

public interface YCPExtension {
	void contribute(YFSContext ctx, String extensionPoint, Object context);
}
