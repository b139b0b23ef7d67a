// Stand-in for the host platform's queued demand deltas contract.
package com.pelmevel.shared.siv.demands;

import java.util.Collection;

public interface SIVDemandsDeltaApiInputProxy {
	Collection<SIVDemandDeltaApiInputProxy> getDemandsDeltaInput();
}
