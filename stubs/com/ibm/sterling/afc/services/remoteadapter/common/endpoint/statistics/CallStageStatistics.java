// Stand-in for the host adapter framework's call statistics of one stage.
package com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics;

public class CallStageStatistics<T> {
	private final T callIdentifier;
	private final String remoteReqMethod;
	private final long executionTimeMilliSec;
	private final boolean success;

	public CallStageStatistics(T callIdentifier, String remoteReqMethod, long executionTimeMilliSec, boolean success) {
		this.callIdentifier = callIdentifier;
		this.remoteReqMethod = remoteReqMethod;
		this.executionTimeMilliSec = executionTimeMilliSec;
		this.success = success;
	}

	public T getCallIdentifier() {
		return callIdentifier;
	}

	public String getRemoteReqMethod() {
		return remoteReqMethod;
	}

	public long getExecutionTimeMilliSec() {
		return executionTimeMilliSec;
	}

	public boolean isSuccess() {
		return success;
	}
}
