// Stand-in for the host platform's DOM document wrapper over org.w3c.dom.
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class YFCDocument {
	private final Document document;

	private YFCDocument(Document document) {
		this.document = document;
	}

	public static YFCDocument getDocumentFor(Document document) {
		return new YFCDocument(document);
	}

	public static YFCDocument createDocument(String rootName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			return new YFCDocument(doc);
		} catch (ParserConfigurationException e) {
			throw new YFCException(e);
		}
	}

	public static YFCDocument parse(String xml) throws SAXException, IOException {
		try {
			return new YFCDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))));
		} catch (ParserConfigurationException e) {
			throw new YFCException(e);
		}
	}

	public Document getDocument() {
		return document;
	}

	public YFCElement getDocumentElement() {
		return new YFCElement(document.getDocumentElement());
	}

	public YFCNode createTextNode(String text) {
		return new YFCNode(document.createTextNode(text));
	}

	public YFCNodeList<YFCElement> getElementsByTagName(String name) {
		List<YFCElement> ret = new ArrayList<>();
		NodeList nodes = document.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			ret.add(new YFCElement((Element) nodes.item(i)));
		}
		return new YFCNodeList<>(ret);
	}

	public String getString() {
		return serialize(document);
	}

	@Override
	public String toString() {
		return getString();
	}

	static String serialize(Node node) {
		try {
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new YFCException(e);
		}
	}
}
