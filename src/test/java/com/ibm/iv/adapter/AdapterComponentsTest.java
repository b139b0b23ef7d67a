/*
 * Tests the remote-adapter parts used to reach IV over REST, each against the IV replacement and
 * shared context from SIVTestSupport. It covers the header populator resolving a URL from a named
 * property and the validator. It also covers the remote call with its token endpoint and error
 * mapping, statistics keyed by method and path, and the exception creator copying the remote
 * status and body.
 */
package com.ibm.iv.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.impl.rest.postprocess.component.SuccessfulRestStatusValidator.InvalidRestStatusCodeException;
import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.statistics.CallStageStatistics;
import com.pelmevel.siv.SIVTestSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;

import java.net.URI;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class AdapterComponentsTest extends SIVTestSupport {

	@Test
	void populateHeadersSetsTheConfiguredMethodAndUrl() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("HTTPMethod", "POST");
		// serviceURLProperty names the property that holds the URL. The assertion below shows
		// "demands.apiUrl" resolving to /t1/v1/demands under the baseUrl set by SIVTestSupport.
		properties.setProperty("serviceURLProperty", "demands.apiUrl");
		PopulateHeadersForRemoteApi populate = new PopulateHeadersForRemoteApi();
		populate.setProperties(properties);
		YFCElement root = YFCDocument.getDocumentFor(populate.invoke(ctx, YFCDocument.createDocument("Demands").getDocument()))
				.getDocumentElement();
		assertEquals("POST", root.getAttribute("HTTPMethod"));
		assertEquals("http://localhost:" + IV.getPort() + "/t1/v1/demands", root.getAttribute("URL"));
	}

	@Test
	void validatorPassesTheDocumentThrough() {
		Document doc = YFCDocument.createDocument("Supplies").getDocument();
		// The validator is expected to return the very same DOM object, not a copy.
		assertSame(doc, new IVValidator().invoke(ctx, doc));
	}

	@Test
	void remoteCallGetsATokenCallsIvAndTurnsAnErrorStatusIntoAnAdapterException() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("TokenURL", "http://localhost:" + IV.getPort() + "/t1/v1/oauth2/token");
		RemoteIVAPICall call = new RemoteIVAPICall();
		call.setProperties(properties);
		YFCDocument doc = YFCDocument.createDocument("InventoryVisibilityAPI");
		doc.getDocumentElement().setAttribute("HTTPMethod", "GET");
		// No reservation has id "none", so the stub answers 200 with an empty JSON array. That
		// array arrives as the text of the Output element.
		doc.getDocumentElement().setAttribute("URL", "http://localhost:" + IV.getPort() + "/t1/v1/reservations?id=none");
		YFCElement output = YFCDocument.getDocumentFor(call.invoke(ctx, doc.getDocument())).getDocumentElement()
				.getChildElement("Output");
		assertEquals("200", output.getAttribute("Status"));
		assertEquals("[]", output.getNodeValue());

		// The statistics context is fetched before the failing call. Its key has no trailing
		// slash, while the URL below has one, so the single Fail can only land here if the slash
		// is dropped.
		YFCStatisticsContext missing = YFCStatisticsContextFactory.getTypedContext("GET:/t1/v1/missing", "IVIntegrationAPI");
		doc.getDocumentElement().setAttribute("URL", "http://localhost:" + IV.getPort() + "/t1/v1/missing/");
		// The 404 from IV surfaces as an IVAdapterException carrying the code as IVResponseCode,
		// not as an Output element.
		IVAdapterException e = assertThrows(IVAdapterException.class, () -> call.invoke(ctx, doc.getDocument()));
		assertEquals("404", e.getAttribute("IVResponseCode"));
		assertEquals(1.0, missing.getStatistic("Fail"));
	}

	@Test
	void statisticsAreKeyedByMethodAndPathWithoutTrailingSlash() {
		// Both calls fall under "GET:/t/v1/x" even though one has a trailing slash and a query.
		// Invocations is expected to be 25 + 5 = 30, and Fail is 1, counted from the call built
		// with false.
		StatisticsCollectorUtil.extractIVServiceURLAndCollectStats(
				new CallStageStatistics<>(URI.create("http://iv/t/v1/x/?id=1"), "GET", 25, false));
		StatisticsCollectorUtil.extractIVServiceURLAndCollectStats(
				new CallStageStatistics<>(URI.create("http://iv/t/v1/x"), "GET", 5, true));
		YFCStatisticsContext stats = YFCStatisticsContextFactory.getTypedContext("GET:/t/v1/x", "IVIntegrationAPI");
		assertEquals(30.0, stats.getStatistic("Invocations"));
		assertEquals(1.0, stats.getStatistic("Fail"));
	}

	@Test
	void exceptionCreatorCopiesTheRemoteStatusAndResponse() {
		IVExceptionCreator creator = new IVExceptionCreator();
		InvalidRestStatusCodeException status = new InvalidRestStatusCodeException(409, "{\"message\":\"no\"}");
		// Both overloads, with and without a message, must copy code 409 and the response body and
		// keep the REST exception as the cause.
		for (IVAdapterException e : new IVAdapterException[] { creator.createNew("refused", status), creator.createNew(status) }) {
			assertEquals("409", e.getAttribute("IVResponseCode"));
			assertEquals("{\"message\":\"no\"}", e.getAttribute("IVResponseMessage"));
			assertSame(status, e.getCause());
		}
		// A cause that is not a REST status yields no IVResponseCode and keeps the given message.
		IVAdapterException plain = creator.createNew("failed", new IllegalStateException("x"));
		assertNull(plain.getAttribute("IVResponseCode"));
		assertEquals("failed", plain.getMessage());
	}
}
