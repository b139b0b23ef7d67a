/*
 * Custom API step that returns its input document unchanged after a validation check. The check
 * always passes. A failed check would only print a stack trace and would not stop the flow.
 */
package com.ibm.iv.adapter;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Properties;

import org.w3c.dom.Document;

public class IVValidator implements YIFCustomApi {
	@Override
	public void setProperties(Properties properties) throws Exception {
	}

	@Override
	public Document invoke(YFSEnvironment env, Document document) {
		try {
			if (validate(document) == false)
				throw new YFSUserExitException("Input does not have supplies/demands to call IV");
		} catch (YFSUserExitException ex) {
			ex.printStackTrace();
		}
		// The same document object is returned whatever the validation outcome.
		return document;
	}

	/**
	 * @param document
	 * @return always true; the input is currently not checked
	 */
	private boolean validate(Document document) {
		YFCDocument yfcDocument = YFCDocument.getDocumentFor(document);
		YFCElement documentElement = yfcDocument.getDocumentElement();
		documentElement.getChildElement("Input");
		return true;
	}

}
