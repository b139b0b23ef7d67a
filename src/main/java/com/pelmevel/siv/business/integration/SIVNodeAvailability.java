/*
 * Fetches per-node inventory availability from a REST service and turns the reply into in-memory
 * supply records grouped by inventory item key. getInput builds the request and fills a
 * lineId-to-item map. The POST is sent only when that map is non-empty. The reply is converted
 * from JSON to XML and walked line by line, and each ship node entry becomes one or two supplies
 * via createSupplyInstance. The lineId map is the only link between request and reply, so reply
 * lines whose id is not in it are dropped.
 */
package com.pelmevel.siv.business.integration;

import com.ibm.sterling.afc.jsonutil.PLTJSONUtils;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.siv.SIVIntegrationUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.util.RestApiCaller;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONObject;
import org.w3c.dom.Document;

public class SIVNodeAvailability {
    /**
     * Logger for the begin/end timers that wrap every method and for the debug and verbose traces.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(SIVNodeAvailability.class);
    /**
     * Keys of the request JSON sent to the service.
     */
    private static final String LINES = "lines";
    private static final String ID = "id";
    private static final String ITEM_ID = "itemId";
    private static final String UOM = "unitOfMeasure";
    private static final String PC = "productClass";
    private static final String LINE_ID = "lineId";
    private static final String DEL_METHOD = "deliveryMethod";
    private static final String SHIP_NODES = "shipNodes";
    private static final String DEMAND_TYPE = "demandType";

    /**
     * Root element name given to the XML produced from the JSON reply; the parser reads the lines
     * children under it.
     */
    private static final String NODE_AVAILABILITY = "NodeAvailability";
    /**
     * Attribute names read from each shipNodeAvailability element of the converted reply.
     */
    private static final String SHIP_NODE_AVAILABILITY = "shipNodeAvailability";
    private static final String SHIP_NODE = "shipNode";
    private static final String FUTURE_AVAIL_QTY = "futureAvailableQuantity";
    private static final String ONHAND_AVAIL_QTY = "onhandAvailableQuantity";
    private static final String LATEST_ONHAND_AVAIL_DATE = "onhandLatestShipTs";
    private static final String LATEST_FUTURE_AVAIL_DATE = "futureLatestShipTs";
    private static final String TOTAL_AVAIL_QTY = "totalAvailableQuantity";
    private static final String LATEST_SHIP_TS = "latestShipTs";

    /**
     * Fills invItemAvailability in place and returns nothing; supplies are appended to any list
     * already stored under an item key.
     */
    public void getSuppliesFromIVNodeAvailabilityAPI(YFSContext oEnv,
            Set<YFS_INVENTORY_MAIN_STRUCT> colInvStructForAvailability,
            Map<String, List<YFS_Inventory_Supply>> invItemAvailability) {
        cat.beginTimer("getSuppliesFromIVNodeAvailabilityAPI");
        try {
            // Filled by getInput and read back when parsing, so a reply line id resolves to the
            // item it was requested for.
            Map<String, YFS_Inventory_Item> lineIdToInvItem = new HashMap<String, YFS_Inventory_Item>();
            JSONObject input = getInput(oEnv, colInvStructForAvailability,lineIdToInvItem);
            Document doc = null;            
            // When no struct had ship nodes to check, no request is sent and invItemAvailability
            // is left unchanged.
            if(!lineIdToInvItem.isEmpty()){
            	Map<String, String> extraHeaders = new HashMap<String, String>();
            	extraHeaders.put("RetrySafe", "true");
            	// Service name and URL are read through SIVIntegrationUtil.fetchProp with an empty
            	// default.
            	doc = RestApiCaller.getCaller().call(oEnv,
            			SIVIntegrationUtil.fetchProp(null, "nodeAvailability.realtime.service", ""),
            			"POST", SIVIntegrationUtil.fetchProp(null, "nodeAvailability.apiUrl", ""), input.toString(), extraHeaders);            
            	// doc may be null; the parser then adds nothing.
            	getSuppliesFromNodeAvailabilityAPIOutput(oEnv, doc,
                    lineIdToInvItem, invItemAvailability);
            }
        } finally {
            cat.endTimer("getSuppliesFromIVNodeAvailabilityAPI");
        }

    }

    /**
     * Returns the request JSON and, as a side effect, fills lineIdToInvItem with one entry per
     * line written.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public JSONObject getInput(YFSContext oEnv,
    		Set<YFS_INVENTORY_MAIN_STRUCT> colInvStructForAvailability,
            Map<String, YFS_Inventory_Item> lineIdToInvItem) {
        cat.beginTimer("getInput");
        try {
            JSONObject obj = null;
            List<YFS_INVENTORY_MAIN_STRUCT> listInvMain = new ArrayList<YFS_INVENTORY_MAIN_STRUCT>(
            		colInvStructForAvailability);
            // Sorting a copy with SIVInventoryMainStructComparator makes line numbering follow
            // that order rather than the Set's iteration order.
            Collections.sort(listInvMain, new SIVInventoryMainStructComparator());
            try {
                obj = new JSONObject();
                JSONArray arr = new JSONArray();
                obj.putOnce(LINES, arr);
                String sDemandType = null;
                // i grows only when a line is added, so ids stay contiguous: three structs where
                // the second has no nodes give id1 and id2.
                int i = 1;
                for (YFS_INVENTORY_MAIN_STRUCT invStruct : listInvMain) {
                	// The node list comes from the availability manager of the struct's own
                	// organization code.
                	Collection colNodes = INVFactory.getInstance().getAvailabilityManager(oEnv,invStruct.sOrganizationCode)
        			.getShipNodesForAvailabilityCheck(oEnv,invStruct);
                	// A struct with a null or empty node list is left out of both the request and
                	// the map.
                	if (colNodes != null && !colNodes.isEmpty()) {
                		String lineId = ID + i;
                		JSONObject line = getJson(oEnv, invStruct, colNodes, lineId);
                		arr.add(line);
                		lineIdToInvItem.put(lineId, invStruct.getInvItemInstanceFromStructValues(oEnv));
                		// Demand type is taken from the first struct that was added; later structs
                		// do not change it.
                		if (sDemandType == null) {
                			sDemandType = invStruct.sDemandType;
                		}
                		i++;
                	}
                }
                // The demandType key is sent only when a non-void value was found.
                if (!YFCCommon.isVoid(sDemandType)) {
                    obj.put(DEMAND_TYPE, sDemandType);
                }
                if (cat.isDebugEnabled())
                    cat.debug("demand type:" + sDemandType);
                if (cat.isVerboseEnabled())
                    cat.verbose("node availability input : " + obj.toString());

            } catch (Exception ex) {
                // Any JSON failure is rethrown wrapped in YFCException, so callers see a single
                // exception type.
                throw new YFCException(ex);
            }
            return obj;
        } finally {
            cat.endTimer("getInput");
        }
    }

    /**
     * Builds one request line holding the line id, item, unit of measure, optional product class,
     * delivery method and candidate ship nodes.
     */
    private JSONObject getJson(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT invStruct, Collection colNodes, String lineId) {
        cat.beginTimer("getJson");
        JSONObject obj = null;
        try {
            try {
                obj = new JSONObject();
                obj.put(LINE_ID, lineId);
                obj.put(ITEM_ID, invStruct.sItemId);
                obj.put(UOM, invStruct.sUOM);
                if (invStruct.sProductClass != null) {
                    obj.put(PC, invStruct.sProductClass);
                }
                // Uses the first element of colDeliveryMethod, or SHP when it is empty; the
                // collection itself is dereferenced, so it must not be null.
                obj.put(DEL_METHOD, invStruct.colDeliveryMethod.isEmpty() ? "SHP"
                        : (String) invStruct.colDeliveryMethod.iterator().next());
                if (colNodes != null) {
                    JSONArray arr = new JSONArray();
                    // Each node from the manager becomes an element of the shipNodes array.
                    arr.addAll(colNodes);
                    obj.putOnce(SHIP_NODES, arr);
                }
            } catch (Exception ex) {
                throw new YFCException(ex);
            }
            return obj;
        } finally {
            cat.endTimer("getJson");
        }
    }

    /**
     * Only an Output child whose Status attribute equals 200 is processed; any other status or a
     * missing Output yields no supplies and no error.
     */
    @SuppressWarnings("unchecked")
	private void getSuppliesFromNodeAvailabilityAPIOutput(YFSContext oEnv, Document doc,
    		Map<String, YFS_Inventory_Item> lineIdToInvItem,
    		Map<String, List<YFS_Inventory_Supply>> invItemAvailability) {
        cat.beginTimer("getSuppliesFromNodeAvailabilityAPIOutput");
        try {
            if (doc != null) {
                YFCElement outEle = YFCDocument.getDocumentFor(doc).getDocumentElement();
                YFCElement ele = outEle.getChildElement("Output");
                if (ele!= null && ele.getAttribute("Status").equals("200")) {
                    // The JSON body is carried as the node value of the Output element.
                    String json = ele.getNodeValue();
                    Document conv = null;
                    try {
                        // Conversion failures are wrapped in YFCException, like the request side.
                        conv = PLTJSONUtils.getXmlFromJSON(json, NODE_AVAILABILITY);
                    } catch (Exception ex) {
                        throw new YFCException(ex);
                    }
                    YFCDocument lines = YFCDocument.getDocumentFor(conv);
                    cat.debug("node availability api output: " + lines);
                    getSuppliesFromNodeAvailability(oEnv, lines, lineIdToInvItem,invItemAvailability);
                }
            }
        } finally {
            cat.endTimer("getSuppliesFromNodeAvailabilityAPIOutput");
        }
    }

    /**
     * Each shipNodeAvailability entry becomes supplies. With neither onhand nor future quantity it
     * gives one supply from totalAvailableQuantity and latestShipTs. Otherwise each quantity
     * present gives its own supply with its matching timestamp, so a node reporting both yields
     * two records.
     */
    @SuppressWarnings("unchecked")
	private void getSuppliesFromNodeAvailability(YFSContext oEnv,
            YFCDocument output, 
            Map<String, YFS_Inventory_Item> lineIdToInvItem,
            Map<String, List<YFS_Inventory_Supply>> itemAvailability) {
        cat.beginTimer("getSuppliesFromNodeAvailability");
        try {
            if (output == null)
                return;
            YFCElement nodeAvailability = output.getDocumentElement();
            YFCIterable<YFCElement> lines = nodeAvailability.getChildren(LINES);
            // No lines element means the reply carries nothing to map.
            if (lines == null)
                return;
            for (YFCElement linesElement : lines) {                
                YFCIterable<YFCElement> availabilities = linesElement
                        .getChildren(SHIP_NODE_AVAILABILITY);
                // A line with no node entries is skipped before its id is looked up.
                if (availabilities == null)
                    continue;
                //Check if lineId is present in the input. 
                if(!lineIdToInvItem.containsKey(linesElement
                        .getAttribute(LINE_ID))){
                    cat.debug("LineId %s not in input, ignoring it", linesElement
                            .getAttribute(LINE_ID));
                    continue;//lineId not in input
                }
                // The map lookup is safe here because containsKey was checked just above.
                YFS_Inventory_Item invItem = lineIdToInvItem.get(linesElement.getAttribute(LINE_ID));
                String invItemKey = invItem.getInventory_Item_Key();
                // The list is looked up once per line and created lazily. It is stored in the map
                // at once, so later lines for the same item key append to it.
                List colSupply =  itemAvailability.get(invItemKey);               
                for (YFCElement nodeAvail : availabilities) {
                	String shipNode  = nodeAvail.getAttribute(SHIP_NODE);
                    if (!nodeAvail.hasAttribute(ONHAND_AVAIL_QTY)
                            && !nodeAvail.hasAttribute(FUTURE_AVAIL_QTY)) {
                        YFS_Inventory_Supply oSupply = createSupplyInstance(
                                oEnv, invItem, shipNode,
                                nodeAvail.getYTimestampAttribute(LATEST_SHIP_TS),
                                nodeAvail.getDoubleAttribute(TOTAL_AVAIL_QTY));
                        if (colSupply == null) {
                            colSupply = new ArrayList<YFS_Inventory_Supply>();
                            itemAvailability.put(invItemKey, colSupply);
                        }
                        colSupply.add(oSupply); 
                        // Skips the onhand and future branches, which would not match anyway
                        // because both attributes are absent here.
                        continue;
                    }
                    if (nodeAvail.hasAttribute(ONHAND_AVAIL_QTY)) {
                        YFS_Inventory_Supply oSupply = createSupplyInstance(
                                oEnv, invItem, shipNode,
                                nodeAvail.getYTimestampAttribute(LATEST_ONHAND_AVAIL_DATE),
                                nodeAvail.getDoubleAttribute(ONHAND_AVAIL_QTY));
                        if (colSupply == null) {
                            colSupply = new ArrayList<YFS_Inventory_Supply>();
                            itemAvailability.put(invItemKey, colSupply);
                        }
                        colSupply.add(oSupply);                       
                    }
                    if (nodeAvail.hasAttribute(FUTURE_AVAIL_QTY)) {
                    	YFS_Inventory_Supply oSupply = createSupplyInstance(
                                oEnv, invItem, shipNode,
                                nodeAvail.getYTimestampAttribute(LATEST_FUTURE_AVAIL_DATE),
                                nodeAvail.getDoubleAttribute(FUTURE_AVAIL_QTY));
                        if (colSupply == null) {
                            colSupply = new ArrayList<YFS_Inventory_Supply>();
                            itemAvailability.put(invItemKey, colSupply);
                        }
                        colSupply.add(oSupply);
                    }

                }
            }
        } finally {
            cat.endTimer("getSuppliesFromNodeAvailability");
        }

    }

    /**
     * Builds a tracked supply at the given node. The timestamp becomes both ETA and first ship
     * date, the ship-by date is the high date, and the supply type depends on the timestamp.
     */
    @SuppressWarnings("deprecation")
	private YFS_Inventory_Supply createSupplyInstance(YFSContext oEnv,
            YFS_Inventory_Item invItem, String shipNode, YTimestamp etaInInstall,
            Double qty) {
        cat.beginTimer("createSupplyInstance");
        try {
            YFS_Inventory_Supply oSupply = YFS_Inventory_Supply
                    .newInstance(oEnv);
            oSupply.setTracked(true);
            oSupply.setShipnode_Key(shipNode);
            // The timestamp is dereferenced directly, so a node entry must carry the timestamp
            // attribute matching the quantity used.
            oSupply.setEta(etaInInstall.getYDate());
            oSupply.setFirstShipDate(etaInInstall.getYDate());
            oSupply.setShip_By_Date(YDate.getHighDate());
            oSupply.setQuantity(qty);
            oSupply.setAvailability_Type("TRACK");
            // Compares with the database date, not the JVM clock: a timestamp of today or earlier
            // gives ONHAND, and one for tomorrow gives PO.
            if (YFCDateUtils.LTE(etaInInstall, oEnv.getDBDate(), false)) {
                // set as onhand if date is today or lesser
                oSupply.setSupply_Type("ONHAND");
            } else {
                oSupply.setSupply_Type("PO");
            }
            // Links the supply to the item resolved from the request line, which provides the
            // inventory item key logged below.
            oSupply.setInvItem(invItem);
            oSupply.setNewRecord(false);
            oSupply.setFlags(false);
            oSupply.setLoadedFlags(true);  
            oSupply.reset();
            // Guarded so the long debug string is built only when debug logging is on.
            if(cat.isDebugEnabled()){
            	cat.debug("creating supply for inv item: "+ oSupply.getInventory_Item_Key() + " node:" + oSupply.getShipnode_Key() + ", eta: "+ oSupply.getEta() +" shipByDate: "+ oSupply.getShip_By_Date()+ " qty: "+qty+" supply type: "+oSupply.getSupply_Type());
            }
            return oSupply;
        } finally {
            cat.endTimer("createSupplyInstance");
        }
    }
}
