/*
 * Wires this module into the platform at startup. It first adds a transaction cache class under
 * the key "SIV", then registers one extension on the final-solution extension point and two on the
 * before-commit point.
 */
package com.pelmevel.siv.core.initializer;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.ep.impl.SIVAfterFinalSolutionEPImpl;
import com.pelmevel.siv.business.ep.impl.SIVBeforeTxnCommitDemandsEPImpl;
import com.pelmevel.siv.business.ep.impl.SIVBeforeTxnCommitSuppliesEPImpl;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class SIVModuleInitializer implements YFCModuleInitializer {

    @Override
    public void initialize() {
        initializeTransactionCache();
        YCPExtensionPointRegistry.getInstance().registerExtension("com.pelmevel.omp.ep.afterFinalSolutionFoundEP",
                new SIVAfterFinalSolutionEPImpl());
        // Demands and supplies are registered separately on the same BEFORE_COMMIT key, demands
        // first.
        YCPExtensionPointRegistry.getInstance().registerExtension(YFSContext.BEFORE_COMMIT,
                new SIVBeforeTxnCommitDemandsEPImpl());
        YCPExtensionPointRegistry.getInstance().registerExtension(YFSContext.BEFORE_COMMIT,
                new SIVBeforeTxnCommitSuppliesEPImpl());
    }

    private void initializeTransactionCache() {
        // The cache class is given by name as a string, so the compiler cannot catch a renamed or
        // moved class.
        YCPTransactionCacheManager.addTransactionCacheClass("SIV",
                "com.pelmevel.siv.business.integration.promising.SIVTransactionCacheImpl");
    }

}
