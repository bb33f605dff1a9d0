/*
 * Parses fixiap_wc2.xml with SAX into a list of FixIAP, one per item element at any depth, in
 * document order. Any attribute missing from an item becomes null in its FixIAP.
 */
package com.lanmerix.saxXML;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads each item element of fixiap_wc2.xml, whose attributes are device, num_add, slot_unlock
 * and num_count.
 */
public class SaxReadxml {

	public static List<FixIAP> saxXml(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		final List<FixIAP> lst = new ArrayList<FixIAP>();
		SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Matches qName because the default factory is not namespace-aware, and localName
				// can then be empty.
				if ("item".equals(qName)) {
					lst.add(new FixIAP(attributes.getValue("device"), attributes.getValue("num_add"),
							attributes.getValue("slot_unlock"), attributes.getValue("num_count")));
				}
			}
		});
		// Empty when there are no items. A parse error throws instead, so the caller never gets a
		// partial list.
		return lst;
	}
}
