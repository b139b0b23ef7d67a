/*
 * OAuth component for IV calls that mirrors RemoteAPI in exception creation and statistics
 * collection, under the name IVIntegrationAuthApi, and adds credential setup. setProperties lets
 * the service's own IV_CLIENT_ID and IV_SECRET properties take precedence. It falls back to the
 * shared clientId and secret settings when those are void.
 */
package com.ibm.iv.adapter;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.CallStageStatistics;
import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.StatisticsReceiver;
import com.ibm.sterling.afc.services.remoteadapter.exception.ExceptionCreator;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import org.w3c.dom.Document;

public class RemoteApplicationOAuth extends com.ibm.sterling.afc.services.utils.RemoteApplicationOAuth
	implements StatisticsReceiver<Document> {

	private static final boolean allowImplicitTrust = YFCConfigurator.getInstance()
			.getBooleanProperty("yfs.iv.enable.implicit.connection.trust", false);
	
	private final ExceptionCreator<IVAdapterException> expCreator = new IVExceptionCreator();
	
	public RemoteApplicationOAuth() {
		super(allowImplicitTrust);
	}

	@Override
	protected String getName() {
		return "IVIntegrationAuthApi";
	}

	@Override
	protected ExceptionCreator<? extends Exception> getExceptionCreator() {
		return expCreator;
	}
	
	@Override
	protected StatisticsReceiver<Document> getStatisticsReceiver() {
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
		
	@Override
	public void setProperties(Properties properties) throws URISyntaxException {
		// Base properties are applied first, so the credential values set below are written after
		// the base class configuration and replace it.
		super.setProperties(properties);
		String IV_CLIENT_ID = properties.getProperty("IV_CLIENT_ID", null);
		String IV_SECRET = properties.getProperty("IV_SECRET", null);	
		
		// A void service property falls back to the shared setting; for example, no IV_CLIENT_ID
		// but a configured clientId means clientId is used.
		if(YFCCommon.isVoid(IV_CLIENT_ID)) {
			IV_CLIENT_ID = SIVIntegrationUtil.fetchProp(null, "clientId", "");
		}
		if(YFCCommon.isVoid(IV_SECRET)) {
			IV_SECRET = SIVIntegrationUtil.fetchProp(null, "secret", "");
		}
		
		// When both sources are void, the base class value is left as it was rather than cleared.
		if(!YFCCommon.isVoid(IV_CLIENT_ID)) {
			getClientId().setValue(IV_CLIENT_ID);
		}
		if(!YFCCommon.isVoid(IV_SECRET)) {
			getClientSecret().setValue(IV_SECRET); 
		}
	}

}
