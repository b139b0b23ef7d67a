/*
 * Fetches cached ship-node availability from a REST service and turns it into inventory alerts
 * grouped by request line id. The private call posts the request object as JSON and wraps the raw
 * reply in a document. The public method reads the JSON held in that document's Output child,
 * matches each reply line to its request line, and builds one alert per node entry. Both methods
 * time themselves on the class logger and rethrow failures as YFCException.
 */
package com.pelmevel.siv.business.integration.cachedavailability.shipnode;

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

public class SIVShipNodeAvailability {
    private static YFCLogCategory cat = YFCLogCategory.instance(SIVShipNodeAvailability.class);
    private YFCDocument getShipNodeAvailability(YFSContext oEnv, SIVShipNodeAvailabilityApiInput input) {
        try {
            cat.beginTimer("getShipNodeAvailability");
            Map<String,String> extraHeaders = new HashMap<String,String>();
            extraHeaders.put("RetrySafe","true");
            try {
                // Service name and URL are looked up under the nodeAvailability.cached.service and
                // nodeAvailability.cached.apiUrl property keys, and the reply string becomes the
                // returned document.
                return YFCDocument.getDocumentFor(
                  RestApiCaller.getCaller().call(oEnv,
                         SIVIntegrationUtil.fetchProp(null, "nodeAvailability.cached.service", ""), 
                         "POST",
                         SIVIntegrationUtil.fetchProp(null, "nodeAvailability.cached.apiUrl", ""), 
                        JsonUtil.getJsonFromObject(input), extraHeaders));
            } catch (Exception e) {
                throw new YFCException(e);
            }
        } finally {
            cat.endTimer("getShipNodeAvailability");    
        }
    }

    public Map<String, List<YFS_Inventory_Alerts>> getShipNodeAvailabilityForLines(YFSContext oEnv, 
            String invOrg,
            SIVShipNodeAvailabilityApiInput input,
            boolean includeOnlyWithAvailability) {
        try {
            cat.beginTimer("getShipNodeAvailabilityForLines");
            Map<String, List<YFS_Inventory_Alerts>> lineIdNodeAlerts = new HashMap<String, List<YFS_Inventory_Alerts>>();
            // If the REST call itself fails, the exception leaves before the inner try, so it
            // carries no OutputXML attribute.
            YFCDocument outDoc = getShipNodeAvailability(oEnv, input);
            try {
                YFCElement elemOutput = outDoc.getDocumentElement().getChildElement("Output");
                SIVShipNodeAvailabilityApiOutput out = JsonUtil.getObjectFromJson(elemOutput.getNodeValue(),
                  SIVShipNodeAvailabilityApiOutput.class);
                for (SIVShipNodeAvailabilityApiLineOutput outLine : out.getLines()) {
                    // Looks up the request line by the id the service sent back, so each node
                    // entry can take its attributes from it.
                    SIVAvailabilityLineInput inLine = input.getLine(outLine.getLineId());
                    // This is read once per reply line, so if two reply lines share an id, the
                    // second appends to the first one's list.
                    List<YFS_Inventory_Alerts> colAlerts = lineIdNodeAlerts.get(outLine.getLineId());
                    for (SIVShipNodeAvailabilityApiLineDtlOutput lineDtl : outLine.getShipNodeAvailabilities()) {
                        lineDtl.setAttributes(inLine);
                        cat.debug(lineDtl);
                        YFS_Inventory_Alerts alert = lineDtl.getInvAlertInstance(oEnv, invOrg);
                        if (includeOnlyWithAvailability) {
                            // A zero or negative quantity does not count as available, so with the
                            // flag set a node showing 0.0 is dropped.
                            if (!YFCDoubleUtils.greaterThan(alert.getAvailableQuantity(), 0.0)) {
                                // Skip nodes with no available quantity
                                continue;
                            }
                        }
                        // The list is created only when a first alert is kept, so a line whose
                        // nodes are all skipped gets no map entry, and callers get null for it.
                        if (colAlerts == null) {
                            colAlerts = new ArrayList<YFS_Inventory_Alerts>();
                            lineIdNodeAlerts.put(outLine.getLineId(), colAlerts);
                        }
                        colAlerts.add(alert);
                    }
                }  
                return lineIdNodeAlerts;
            } catch (Exception e) {
                YFCException ex = new YFCException(e);
                // Parsing or mapping errors carry the whole reply as OutputXML, so the log shows
                // what the service returned.
                ex.setAttribute("OutputXML", outDoc.getString());
                throw ex;
            }
        } finally {
            cat.endTimer("getShipNodeAvailabilityForLines");
        }
    }
}
