// Stand-in for the host adapter framework's REST call component: sends the Input text to the URL
// with the HTTPMethod of the document's root, the root's other attributes as headers, and writes an
// Output child with Status and the response text. Connection trust settings are not applied.
package com.ibm.sterling.afc.services.utils;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.impl.rest.postprocess.component.SuccessfulRestStatusValidator.InvalidRestStatusCodeException;
import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.CallStageStatistics;
import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.StatisticsReceiver;
import com.ibm.sterling.afc.services.remoteadapter.exception.ExceptionCreator;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

public abstract class RemoteAPI implements YIFCustomApi {
	private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

	protected RemoteAPI(boolean allowImplicitTrust) {
	}

	protected abstract String getName();

	protected abstract ExceptionCreator<? extends Exception> getExceptionCreator();

	protected abstract StatisticsReceiver<Document> getStatisticsReceiver();

	@Override
	public void setProperties(Properties properties) throws URISyntaxException {
	}

	@Override
	public Document invoke(YFSEnvironment env, Document input) {
		long start = System.currentTimeMillis();
		YFCElement root = YFCDocument.getDocumentFor(input).getDocumentElement();
		Map<String, String> headers = root.getAttributes();
		URI uri = URI.create(headers.remove("URL"));
		String method = headers.remove("HTTPMethod");
		YFCElement in = root.getChildElement("Input");
		HttpResponse<String> response = send(uri, method, headers, in == null ? "" : in.getNodeValue());
		YFCElement out = root.createChild("Output");
		out.setAttribute("Status", response.statusCode());
		out.setNodeValue(response.body());
		getStatisticsReceiver().afterCompletion(
				new CallStageStatistics<>(input, method, System.currentTimeMillis() - start, true));
		return input;
	}

	/**
	 * Reports the call to the statistics receiver; a failure or a status other than 2xx is thrown
	 * through the exception creator.
	 */
	protected HttpResponse<String> send(URI uri, String method, Map<String, String> headers, String body) {
		long start = System.currentTimeMillis();
		boolean success = false;
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(uri).method(method, body.isEmpty()
					? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
			headers.forEach(request::header);
			HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
			success = response.statusCode() / 100 == 2;
			if (!success) {
				throw fail(getExceptionCreator().createNew(getName() + ": " + method + " " + uri + " answered "
						+ response.statusCode(), new InvalidRestStatusCodeException(response.statusCode(), response.body())));
			}
			return response;
		} catch (IOException | InterruptedException e) {
			throw fail(getExceptionCreator().createNew(getName() + ": " + method + " " + uri + " failed", e));
		} finally {
			getStatisticsReceiver().afterRemoteInvocationStage(
					new CallStageStatistics<>(uri, method, System.currentTimeMillis() - start, success));
		}
	}

	private static RuntimeException fail(Exception e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}
}
