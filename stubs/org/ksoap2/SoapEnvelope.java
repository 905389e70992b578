/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry serves: a SOAP 1.1 envelope that writes
 * its outgoing body and reads the answer's body, with child elements as nested SoapObjects and
 * text-only elements as their text.
 */
package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request, a SoapObject named after the method. */
	public Object bodyOut;
	/** The answer: the body's first element as a SoapObject, or the SoapFault. */
	public Object bodyIn;

	/**
	 * The version argument is ignored and the envelope is always SOAP 1.1, whereas ksoap2 keeps
	 * the version and picks the envelope and encoding namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append("<n:").append(request.getName()).append(" xmlns:n=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(value)))
					.append("</").append(name).append('>');
		}
		xml.append("</n:").append(request.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(in);
		Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
		Element answer = firstChild(body);
		if ("Fault".equals(answer.getLocalName())) {
			bodyIn = new SoapFault(childText(answer, "faultcode"), childText(answer, "faultstring"));
		} else {
			bodyIn = read(answer);
		}
	}

	private static Object read(Element element) {
		if (firstChild(element) == null) {
			// A text-only element becomes a plain String here, where ksoap2's serialization
			// envelope hands back a SoapPrimitive.
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return object;
	}

	private static Element firstChild(Element element) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element element, String name) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
