package com.soltavia.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParser {

	/**
	 * Returns the text of the first child element named tag, or "" when it has none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		return this.getElementValue(n.item(0));
	}

	public final String getElementValue(Node elem) {
		if (elem != null && elem.hasChildNodes()) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}
}
