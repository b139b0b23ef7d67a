// Stand-in for the host platform's API client factory.
package com.pelmevel.interop.japi;

public class YIFClientFactory {
	private static final YIFClientFactory INSTANCE = new YIFClientFactory();
	private final YIFApi api = new YIFApi();

	public static YIFClientFactory getInstance() {
		return INSTANCE;
	}

	public YIFApi getApi() {
		return api;
	}
}
