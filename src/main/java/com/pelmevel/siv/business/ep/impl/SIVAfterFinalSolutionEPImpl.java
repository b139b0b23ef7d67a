/*
 * Runs after promising settles on its final solution and, for schedule or release calls only,
 * passes the promise header to the phase-2 integration manager. The checks run in order and the
 * first failing one returns early: a non-null context, a header not in read-only mode, and a
 * header that is a schedule header. Only then is the organization's integration phase looked up,
 * and delegation happens only at phase 2.1 or above. The timer started on entry is closed in the
 * finally block, so every early return also ends it.
 */
package com.pelmevel.siv.business.ep.impl;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.siv.business.integration.promising.phase2.SIVAfterFinalSolutionPhase2;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class SIVAfterFinalSolutionEPImpl implements YCPExtension{

    private static final YFCLogCategory cat = YFCLogCategory.instance(SIVAfterFinalSolutionEPImpl.class);

    public void contribute(YFSContext oEnv, String extensionPoint,
            Object context) {
        cat.beginTimer("contribute");
        try{
            if(context == null){
                cat.debug("Nothing to contribute because promise header is void");
                return;
            }
            // Any non-null context is assumed to be a promise header; a context of another type
            // fails here with a ClassCastException.
            YFSPromiseHeaderProxy promiseHeader = (YFSPromiseHeaderProxy)context;
            if (promiseHeader.isReadOnlyMode()) {
                cat.debug("Not contributing as promising is called in read only mode.");
                return;
            }        
            // only schedule/release promising calls are handled here
            if(!(promiseHeader instanceof YFSSchHeaderProxy)){
                cat.debug("Not contributing as this promising call is not for schedule/release");
                return;            	
            }   
            double dIntegrationPhase = INVFactory.getInstance().getInventoryVisibilityIntegrationPhase(oEnv, promiseHeader.getOrganizationCode());
            // For example, a phase of 2.0 only logs and skips, while 2.1 or 3.0 delegates to the
            // phase-2 manager.
            if(YFCDoubleUtils.greaterThanEqualTo(dIntegrationPhase, 2.1) ){
                cat.debug("Contributing to %s due to phase = %s",extensionPoint, Double.valueOf(dIntegrationPhase));
                // A new manager is built for each call from the environment and the header, so no
                // state is kept between calls.
                SIVAfterFinalSolutionPhase2 mgr = new SIVAfterFinalSolutionPhase2(oEnv, promiseHeader);
                mgr.contribute();
            }else{
                cat.debug("Nothing to contribute to %s due to phase = %s",extensionPoint, Double.valueOf(dIntegrationPhase));
            }
        }finally{
            cat.endTimer("contribute");
        }
    }

}
