// Stand-in for the host adapter framework's statistics receiver contract.
package com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics;

import java.net.URI;

public interface StatisticsReceiver<T> {
	void afterRemoteInvocationStage(CallStageStatistics<URI> remoteInvocationStats);

	void afterCompletion(CallStageStatistics<T> completionStats);
}
