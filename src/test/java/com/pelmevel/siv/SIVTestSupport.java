/*
 * Sets up the shared host state for the tests. The static block runs once per JVM, when the first
 * subclass loads: it starts the IV replacement, points baseUrl at it, and only then initializes
 * the module. Instance fields give each test a fresh context, manager and timestamp plus an item
 * id no other test uses, so tests share one server without seeing each other's inventory. The
 * helpers build the host's inventory structs, supplies, demands, cache lines, saved choices and
 * schedule headers, and post or fire them through the context.
 */
package com.pelmevel.siv;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.siv.SIVIntegrationManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.SIVIntegrationManagerImpl;
import com.pelmevel.siv.core.initializer.SIVModuleInitializer;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.date.YTimestamp;

import ivreplacement.IVReplacementServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays the host for the tests: the IV replacement on a free port with baseUrl pointing at it, and
 * the module initialized once, as the host does. Each test works on its own item.
 */
public abstract class SIVTestSupport {
	public static final String ORG = "DEFAULT";
	protected static final IVReplacementServer IV;
	/**
	 * The counter is shared by all test instances, and incrementAndGet yields ITEM1, ITEM2 and so
	 * on. The ids stay unique even if tests run in parallel.
	 */
	private static final AtomicInteger ITEMS = new AtomicInteger();

	static {
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/iv-replacement.properties")) {
			settings.load(in);
			// Port "0" overrides whatever the file sets, so the system chooses a free port. The
			// real port is read back through getPort.
			settings.setProperty("port", "0");
			IV = IVReplacementServer.start(settings);
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception. Failing here makes class
			// initialization fail, and with it every test that extends this class.
			throw new UncheckedIOException(e);
		}
		// Set before the module is initialized. AdapterComponentsTest expects configured service
		// URLs to resolve under this base.
		System.setProperty("baseUrl", "http://localhost:" + IV.getPort());
		new SIVModuleInitializer().initialize();
	}

	protected final YFSContext ctx = new YFSContext();
	protected final SIVIntegrationManager manager = new SIVIntegrationManagerImpl();
	/**
	 * JUnit 5 by default creates a new instance for each test method, so each test gets a new
	 * item.
	 */
	protected final String item = "ITEM" + ITEMS.incrementAndGet();
	protected final YTimestamp now = YTimestamp.newTimestamp();

	protected YFS_INVENTORY_MAIN_STRUCT inv(String node) {
		YFS_INVENTORY_MAIN_STRUCT inv = new YFS_INVENTORY_MAIN_STRUCT();
		inv.sItemId = item;
		inv.sUOM = "EACH";
		inv.sProductClass = "GOOD";
		inv.sOrganizationCode = ORG;
		inv.sShipNode = node;
		return inv;
	}

	protected YFS_Inventory_Supply supply(String node, String type, int daysAhead) {
		YFS_Inventory_Supply supply = new YFS_Inventory_Supply();
		supply.shipnodeKey = node;
		supply.supplyType = type;
		// Days become milliseconds; for example, 3 days is 3 × 86,400,000 = 259,200,000 ms.
		// Converting to a YDate keeps only the date, and the tests compare ETAs that way.
		supply.eta = new YTimestamp(now.getTime() + daysAhead * 86400000L).getYDate();
		return supply;
	}

	/** Queues the supply and commits, so the before-commit hook posts it. */
	protected void post(String node, String type, int daysAhead, double qty) {
		manager.updateSupply(ctx, supply(node, type, daysAhead), qty, "TRACK", false, inv(node), false);
		ctx.commit();
	}

	protected YFS_Inventory_Demand demand(String node) {
		YFS_Inventory_Demand demand = new YFS_Inventory_Demand();
		demand.demandType = "ALLOCATED";
		demand.shipnodeKey = node;
		demand.demandShipDate = now.getYDate();
		return demand;
	}

	/**
	 * Called with no nodes, shipNodes is an empty list. SIVIntegrationManagerImplTest shows such a
	 * line gets no entry in the result.
	 */
	protected OMPAvailabilityCacheLineProxy line(String lineId, String... nodes) {
		OMPAvailabilityCacheLineProxy line = new OMPAvailabilityCacheLineProxy();
		line.lineId = lineId;
		line.itemId = item;
		line.unitOfMeasure = "EACH";
		line.productClass = "GOOD";
		line.shipNodes = List.of(nodes);
		return line;
	}

	/** What IV has available for the item at the node, read through the cached node availability. */
	protected double available(String node) {
		// Passing false keeps a node in the answer even when it has nothing available. That makes
		// get(0) return 0 rather than fail, which SIVBeforeTxnCommitEPImplTest relies on before
		// its commit.
		List<YFS_Inventory_Alerts> alerts = manager.getShipNodeAvailabilityForLines(ctx, ORG, List.of(line("L", node)), false).get("L");
		return alerts.get(0).getAvailableQuantity();
	}

	protected YFSPromiseSavedChoiceProxy choice(String lineId, String node, double qty) {
		YFSPromiseSavedChoiceProxy choice = new YFSPromiseSavedChoiceProxy();
		choice.promiseLineLineId = lineId;
		choice.nodeKey = node;
		choice.shipStartTS = now;
		choice.itemID = item;
		choice.uom = "EACH";
		choice.productClass = "GOOD";
		choice.actualChoiceQty = qty;
		return choice;
	}

	protected YFSSchHeaderProxy schedule(YFSPromiseSavedChoiceProxy... choices) {
		YFSSchHeaderProxy header = new YFSSchHeaderProxy();
		header.organizationCode = ORG;
		header.itemOrganizationCode = ORG;
		// The order reference includes the item, so reservation lookups by reference never collide
		// between tests.
		header.orderReference = "ORDER-" + item;
		// One empty anonymous line serves as the identity key. It is added to promiseProductLines
		// and also keys savedChoices, so all given choices belong to that single line.
		YFSExternalProdPromiseLineInterface line = new YFSExternalProdPromiseLineInterface() {
		};
		header.promiseProductLines.add(line);
		header.bestSolution.savedChoices.put(line, List.of(choices));
		return header;
	}

	protected void fireAfterFinalSolution(Object header) {
		YCPExtensionPointRegistry.getInstance().fire(ctx, "com.pelmevel.omp.ep.afterFinalSolutionFoundEP", header);
	}
}
