// Stand-in for the host platform's promise solution: saved choices per line.
package com.pelmevel.shared.omp.promising;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSPromiseSolutionProxy {
	public Map<YFSExternalProdPromiseLineInterface, List<YFSPromiseSavedChoiceProxy>> savedChoices = new HashMap<>();

	public List<YFSPromiseSavedChoiceProxy> getSavedChoicesForLine(YFSExternalProdPromiseLineInterface line) {
		return savedChoices.getOrDefault(line, new ArrayList<>());
	}
}
