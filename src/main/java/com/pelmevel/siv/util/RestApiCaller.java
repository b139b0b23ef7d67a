/*
 * Forwards REST calls to IVRestApiCallUtil for a fixed tenant and base URL, returning each
 * response as a DOM Document. Factory overloads fill in a missing tenant or base URL from
 * properties read through SIVIntegrationUtil.fetchProp, falling back to an empty string.
 */
package com.pelmevel.siv.util;

import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.IVRestApiCallUtil;

import java.util.Map;

import org.w3c.dom.Document;

public class RestApiCaller {

    private String tenantId = "";
    private String baseUrl = "";
    private IVRestApiCallUtil _delegate = null;

    public static RestApiCaller getCaller(String tenantId, String baseUrl) {
        return new RestApiCaller(tenantId, baseUrl);
    }

    public static RestApiCaller getCaller(String tenantId) {
        return new RestApiCaller(tenantId);
    }

    public static RestApiCaller getCaller() {
        return new RestApiCaller();
    }

    /**
     * The no-argument chain reads tenantId, then the one-argument constructor reads baseUrl, and
     * only the two-argument constructor builds the delegate.
     */
    private RestApiCaller() {
        this(SIVIntegrationUtil.fetchProp(null, "tenantId", ""));
    }

    private RestApiCaller(String tenantId) {
        this(tenantId, SIVIntegrationUtil.fetchProp(null, "baseUrl", ""));
    }

    private RestApiCaller(String tenantId, String baseUrl) {
        this.tenantId = tenantId;
        this.baseUrl = baseUrl;
        // The delegate takes baseUrl before tenantId, the reverse of this class's argument order.
        _delegate = new IVRestApiCallUtil(this.baseUrl, this.tenantId);
    }

    public Document call(YFSEnvironment oEnv, String serviceName, String httpMethod, String relativeUrl, String sJson) {
        // A null header map means no extra headers are sent.
        return this.call(oEnv, serviceName, httpMethod, relativeUrl, sJson, null);
    }

    public Document call(YFSEnvironment oEnv, String serviceName, String httpMethod, String relativeUrl, String sJson,
                         Map<String, String> extraHeaders) {
        return _delegate.callRestApi(oEnv, serviceName, httpMethod, relativeUrl, sJson, extraHeaders);

    }

    /**
     * The URL is passed on as the relative URL, with no body and no extra headers.
     */
    public Document call(YFSEnvironment oEnv, String serviceName, String httpMethod, String url) {
        return this.call(oEnv, serviceName, httpMethod, url, null);
    }

}
