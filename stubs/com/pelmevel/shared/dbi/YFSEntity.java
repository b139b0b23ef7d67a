// Stand-in for the host platform's database entity base: record state flags are not kept.
package com.pelmevel.shared.dbi;

public abstract class YFSEntity {
	public void setNewRecord(boolean newRecord) {
	}

	public void setFlags(boolean flags) {
	}

	public void setLoadedFlags(boolean loaded) {
	}

	public void reset() {
	}
}
