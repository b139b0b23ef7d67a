// Stand-in for the host platform's read-cached-inventory user exit contract.
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface OMPGetInventoryFromCacheUE {
	Document getInventoryFromCache(YFSEnvironment env, Document input) throws YFSUserExitException;
}
