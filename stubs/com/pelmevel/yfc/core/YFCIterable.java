// Stand-in for the host platform's YFCIterable: an Iterable over DOM wrapper nodes.
package com.pelmevel.yfc.core;

public interface YFCIterable<T> extends Iterable<T> {
}
