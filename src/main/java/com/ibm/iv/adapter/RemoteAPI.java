/*
 * IV remote API component that names its calls IVIntegrationApi and builds failures through
 * IVExceptionCreator. It registers itself as the statistics receiver, so the timing of each remote
 * invocation is recorded per service path through StatisticsCollectorUtil. Implicit connection
 * trust comes from configuration and defaults to false.
 */
package com.ibm.iv.adapter;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.CallStageStatistics;
import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.StatisticsReceiver;
import com.ibm.sterling.afc.services.remoteadapter.exception.ExceptionCreator;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.net.URI;

import org.w3c.dom.Document;

public class RemoteAPI extends com.ibm.sterling.afc.services.utils.RemoteAPI
	implements StatisticsReceiver<Document> {
	
	/**
	 * Static, so the property is read once at class loading; later changes are not seen by this
	 * class.
	 */
	private static final boolean allowImplicitTrust = YFCConfigurator.getInstance()
			.getBooleanProperty("yfs.iv.enable.implicit.connection.trust", false);
	
	private final ExceptionCreator<IVAdapterException> expCreator = new IVExceptionCreator();
	
	public RemoteAPI() {
		super(allowImplicitTrust);
	}

	@Override
	protected String getName() {
		return "IVIntegrationApi";
	}

	@Override
	protected ExceptionCreator<? extends Exception> getExceptionCreator() {
		return expCreator;
	}

	@Override
	protected StatisticsReceiver<Document> getStatisticsReceiver() {
		// Returning this routes both statistics callbacks below to this instance.
		return this;
	}

	@Override
	public void afterRemoteInvocationStage(CallStageStatistics<URI> remoteInvocationStats) {
		StatisticsCollectorUtil.extractIVServiceURLAndCollectStats(remoteInvocationStats);
	}

	@Override
	public void afterCompletion(CallStageStatistics<Document> completionStats) {
		//Nothing to collect at this stage yet.
	}

}
