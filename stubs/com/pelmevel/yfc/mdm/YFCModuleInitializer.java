// Stand-in for the host platform's module initializer contract.
package com.pelmevel.yfc.mdm;

public interface YFCModuleInitializer {
	void initialize();
}
