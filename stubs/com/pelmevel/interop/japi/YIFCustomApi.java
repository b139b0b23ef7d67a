// Stand-in for the host platform's custom API component contract (a step of a service flow).
package com.pelmevel.interop.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public interface YIFCustomApi {
	void setProperties(Properties properties) throws Exception;

	Document invoke(YFSEnvironment env, Document input) throws Exception;
}
