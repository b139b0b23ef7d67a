/*
 * Fetches network availability from a REST service and turns each returned availability detail
 * into an inventory alert record. The private overload posts the request as JSON with a RetrySafe
 * header and wraps the reply in an XML document. Both public methods read the JSON held in its
 * Output element, match each response line to its request line by line id, and build one alert per
 * detail. One returns a flat list; the other groups alerts by line id and can drop those without
 * positive available quantity. Failures during parsing are rethrown as YFCException carrying the
 * reply XML.
 */
package com.pelmevel.siv.business.integration.cachedavailability.network;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.cachedavailability.common.SIVAvailabilityLineInput;
import com.pelmevel.siv.util.JsonUtil;
import com.pelmevel.siv.util.RestApiCaller;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SIVNetworkAvailability {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(SIVNetworkAvailability.class);
	
	/**
	 * Service name and URL are read from properties on each call. Any exception from serializing,
	 * calling or wrapping the reply becomes a YFCException, and the timer is ended in finally so
	 * it closes on failure too.
	 */
	private YFCDocument getNetworkAvailability(YFSContext oEnv,
			SIVNetworkAvailabilityApiInput input)  {
		cat.beginTimer("getNetworkAvailability");
		try {
			Map<String, String> extraHeaders = new HashMap<String,String>();
			extraHeaders.put("RetrySafe", "true");
			try {
				return YFCDocument.getDocumentFor(RestApiCaller.getCaller().call(oEnv, 
						SIVIntegrationUtil.fetchProp(null, "networkAvailability.cached.service", ""),
						"POST", 
						SIVIntegrationUtil.fetchProp(null, "networkAvailability.cached.apiUrl", ""), JsonUtil.getJsonFromObject(input), extraHeaders));
			} catch (Exception e){
				throw new YFCException(e);
			}
		} finally {
			cat.endTimer("getNetworkAvailability");
		}
	}
	
	public List<YFS_Inventory_Alerts> getNetworkAvailability(YFSContext oEnv, String invOrg,
			SIVNetworkAvailabilityApiInput input)  {
		
		cat.beginTimer("getNetworkAvailability");
		try {
			List<YFS_Inventory_Alerts> networkAlerts = new ArrayList<YFS_Inventory_Alerts>();
			YFCDocument outDoc = getNetworkAvailability(oEnv,input);
			
			try {
				// A missing Output element makes the next line throw, which the catch below turns
				// into a YFCException with the reply attached.
				YFCElement elemOutput = outDoc.getDocumentElement().getChildElement("Output");
				SIVNetworkAvailabilityApiOutput out = 
						JsonUtil.getObjectFromJson(elemOutput.getNodeValue(), SIVNetworkAvailabilityApiOutput.class);
				for (SIVNetworkAvailabilityApiLineOutput outLine : out.getLines()){
					// A response line id absent from the request gives null here.
					SIVAvailabilityLineInput inLine = input.getLine(outLine.getLineId());
					for (SIVNetworkAvailabilityApiLineDtlOutput lineDtl : outLine.getNetworkAvailabilities()){
						// For an unmatched line id, inLine is null and setAttributes throws, so a
						// single unknown line id fails the whole call.
						lineDtl.setAttributes(inLine);
						cat.debug(lineDtl);
						// Every detail yields an alert; nothing is filtered in this method.
						networkAlerts.add(lineDtl.getInvAlertInstance(oEnv,invOrg));
					}
				}
				return networkAlerts;
			} catch (Exception e) {
				YFCException ex = new YFCException(e);
				// The raw reply is attached so whoever handles the exception can see the payload
				// that failed to parse.
				ex.setAttribute("OutputXML", outDoc.getString());
				throw ex;
			}
		} finally {
			cat.endTimer("getNetworkAvailability");
		}
	}
	
	/**
	 * Parses the reply the same way as the list version, but groups alerts under their response
	 * line id. With includeOnlyWithAvailability true, an alert whose available quantity is not
	 * greater than zero is skipped; for example, details with 0.0 and 5.0 keep only the 5.0 one.
	 */
	public Map<String, List<YFS_Inventory_Alerts>> getNetworkAvailabilityForLines(YFSContext oEnv, String invOrg,
			SIVNetworkAvailabilityApiInput input, boolean includeOnlyWithAvailability)  {
		
		cat.beginTimer("getNetworkAvailabilityForLines");
		try {
			Map<String,List<YFS_Inventory_Alerts>>  lineIdNetworkAlerts = new HashMap<String,List<YFS_Inventory_Alerts>>();
			YFCDocument outDoc = getNetworkAvailability(oEnv,input);
			
			try {
				YFCElement elemOutput = outDoc.getDocumentElement().getChildElement("Output");
				SIVNetworkAvailabilityApiOutput out = 
						JsonUtil.getObjectFromJson(elemOutput.getNodeValue(), SIVNetworkAvailabilityApiOutput.class);
				for (SIVNetworkAvailabilityApiLineOutput outLine : out.getLines()){
					SIVAvailabilityLineInput inLine = input.getLine(outLine.getLineId());
					// A list is created only when the first kept alert for a line appears, so a
					// line whose alerts are all filtered out has no map entry, and a repeated
					// response line id adds to the same list.
					List<YFS_Inventory_Alerts> colAlerts = lineIdNetworkAlerts.get(outLine.getLineId());
					for (SIVNetworkAvailabilityApiLineDtlOutput lineDtl : outLine.getNetworkAvailabilities()){
						lineDtl.setAttributes(inLine);
						cat.debug(lineDtl);
						YFS_Inventory_Alerts alert = lineDtl.getInvAlertInstance(oEnv,invOrg);
						if (includeOnlyWithAvailability && !YFCDoubleUtils.greaterThan(alert.getAvailableQuantity(), 0.0))
							continue;
						if (colAlerts == null){
							colAlerts = new ArrayList<YFS_Inventory_Alerts>();
							lineIdNetworkAlerts.put(outLine.getLineId(), colAlerts);
						}
						colAlerts.add(alert);
					}
				}
				return lineIdNetworkAlerts;
			} catch (Exception e) {
				YFCException ex = new YFCException(e);
				ex.setAttribute("OutputXML", outDoc.getString());
				throw ex;
			}
		} finally {
			cat.endTimer("getNetworkAvailabilityForLines");
		}
	}
}
