// Stand-in for the host platform's schedule/release promise header.
package com.pelmevel.shared.omp;

import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;

public class YFSSchHeaderProxy extends YFSPromiseHeaderProxy {
}
