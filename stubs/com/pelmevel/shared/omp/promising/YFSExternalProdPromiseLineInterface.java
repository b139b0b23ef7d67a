// Stand-in for the host platform's promise line contract.
package com.pelmevel.shared.omp.promising;

public interface YFSExternalProdPromiseLineInterface {
}
