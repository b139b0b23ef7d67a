/*
 * Records timing and failure counts for remote IV calls under a statistics key built from the HTTP
 * method and the URL path.
 */
package com.ibm.iv.adapter;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.CallStageStatistics;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;

import java.net.URI;

public class StatisticsCollectorUtil {
	
	public static void collectStats(String name, String type, CallStageStatistics<URI> remoteInvocationStats) {
		YFCStatisticsContext oStatCtx = YFCStatisticsContextFactory.getTypedContext(name, type);
		// A null statistics context skips recording entirely.
		if (oStatCtx != null) {
			
			try {

				oStatCtx.addToStatistic("Invocations", remoteInvocationStats.getExecutionTimeMilliSec());

				// Each failed call adds 1 to Fail, on top of its execution time added to
				// Invocations.
				if (!remoteInvocationStats.isSuccess()) {
					oStatCtx.addToStatistic("Fail", 1.0);
				}

			} finally {
				// The finally block notifies the collector even if adding a statistic throws.
				oStatCtx.notifyCollector();
			}
			

		}
	}
	
	public static void extractIVServiceURLAndCollectStats(CallStageStatistics<URI> remoteInvocationStats) {
		String serviceURLPath = "no uri available";
		URI uri = remoteInvocationStats.getCallIdentifier();
		String reqMethod = remoteInvocationStats.getRemoteReqMethod();
		// Calls without a URI or with a void path record nothing.
		if(uri != null) {
			serviceURLPath = uri.getPath();
			if(!YFCCommon.isVoid(serviceURLPath)) {
				serviceURLPath  = serviceURLPath.trim();
				// Only one trailing slash is removed, so /a/ and /a share a key but /a// becomes
				// /a/.
				if(serviceURLPath.endsWith("/")) {
					serviceURLPath = serviceURLPath.substring(0, (serviceURLPath.length()-1));
				}
				
				if(!YFCCommon.isVoid(reqMethod)) {				
					// Example: GET on path /v1/x/ yields the key GET:/v1/x; without a method the
					// key is the path alone.
					serviceURLPath = reqMethod + ":" + serviceURLPath;
					
				}
				collectStats(serviceURLPath, "IVIntegrationAPI", remoteInvocationStats);
			}
		}
	}
}
