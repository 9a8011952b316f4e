/**
 * Replacement of ksoap2's SoapSerializationEnvelope (ksoap2 is not served by Maven Central): writes
 * the SOAP 1.1 envelope of bodyOut and reads the result of the answer, or its fault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyOut;
	public boolean dotNet;
	public String encodingStyle;
	private Object response;

	/**
	 * The version is ignored and the envelope is always SOAP 1.1, unlike ksoap2.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public Object getResponse() {
		return response;
	}

	/** The request: the method's element, in its namespace, holding one element a property. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
				.append("<").append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
		for (Map.Entry<String, Object> property : request.properties.entrySet())
			xml.append("<").append(property.getKey()).append(">").append(escape(String.valueOf(property.getValue())))
					.append("</").append(property.getKey()).append(">");
		return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads the first element of the answer's method response, or throws its fault. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("Invalid SOAP answer: " + e.getMessage(), e);
		}
		Element method = firstElement(body);
		if (method == null)
			throw new IOException("Empty SOAP answer");
		if ("Fault".equals(method.getLocalName()))
			throw new IOException(method.getElementsByTagName("faultstring").item(0).getTextContent());
		Element result = firstElement(method);
		// A String here; ksoap2 gives a SoapPrimitive.
		response = result == null ? null : result.getTextContent();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				return (Element) node;
		return null;
	}
}
