/*
 * Checks that the extensions and cache are registered by reading the shared
 * YCPExtensionPointRegistry singleton and SIVFactory, without calling any initializer itself, so
 * the registrations must already exist when the test body runs. It expects one extension at the
 * after-final-solution point, two before-commit extensions in a fixed order, and a transaction
 * cache for the inherited context.
 */
package com.pelmevel.siv.core.initializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.SIVTestSupport;
import com.pelmevel.siv.business.ep.impl.SIVAfterFinalSolutionEPImpl;
import com.pelmevel.siv.business.ep.impl.SIVBeforeTxnCommitDemandsEPImpl;
import com.pelmevel.siv.business.ep.impl.SIVBeforeTxnCommitSuppliesEPImpl;
import com.pelmevel.siv.business.integration.promising.SIVTransactionCacheImpl;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;

import java.util.List;

import org.junit.jupiter.api.Test;

class SIVModuleInitializerTest extends SIVTestSupport {

	@Test
	void registersTheSivCacheAndTheThreeExtensionPoints() {
		YCPExtensionPointRegistry registry = YCPExtensionPointRegistry.getInstance();
		List<YCPExtension> afterFinalSolution = registry.getExtensions("com.pelmevel.omp.ep.afterFinalSolutionFoundEP");
		// Exactly one is expected, so a second registration at this point would make the size 2
		// and fail the test.
		assertEquals(1, afterFinalSolution.size());
		assertInstanceOf(SIVAfterFinalSolutionEPImpl.class, afterFinalSolution.get(0));
		List<YCPExtension> beforeCommit = registry.getExtensions(YFSContext.BEFORE_COMMIT);
		assertEquals(2, beforeCommit.size());
		// Positions are asserted, not just membership: the demands extension must be registered
		// ahead of the supplies one.
		assertInstanceOf(SIVBeforeTxnCommitDemandsEPImpl.class, beforeCommit.get(0));
		assertInstanceOf(SIVBeforeTxnCommitSuppliesEPImpl.class, beforeCommit.get(1));
		// ctx is inherited from SIVTestSupport; the cache handed out for it must be the SIV
		// transaction cache implementation.
		assertInstanceOf(SIVTransactionCacheImpl.class, SIVFactory.getCache(ctx));
	}
}
