package com.ibm.iv.adapter;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Runs the token step and then the API step. Each instance owns its own pair of components, and
 * both are configured from the same properties.
 */
public class RemoteIVAPICall implements YIFCustomApi {

	private RemoteApplicationOAuth oAuthComponent = new RemoteApplicationOAuth();
	private RemoteAPI apiComponent = new RemoteAPI();
	
	@Override
	public void setProperties(Properties prop) throws Exception {
		// For OAuth and API components both the properties are same. So passing
		// on the prop object as it is.
		oAuthComponent.setProperties(prop);
		apiComponent.setProperties(prop);

	}

	@Override
	public Document invoke(YFSEnvironment env, Document document) {
		// The OAuth component's result document is passed on as input
		// to the API component.
		return apiComponent.invoke(env, oAuthComponent.invoke(env, document));
	}

}
