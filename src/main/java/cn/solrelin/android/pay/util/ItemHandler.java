package cn.solrelin.android.pay.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;

/**
 * Reads a server's answer, {@code <item><name>text</name>...</item>}: the text of each element in the item.
 */
public class ItemHandler extends DefaultHandler {
	/** Null until an item is read. */
	protected HashMap<String, String> fields;
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			fields = new HashMap<String, String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (fields != null && !"item".equals(qName)) {
			fields.put(qName, text.toString().trim());
		}
	}

	/** The element's number, 0 when the item has no such element. */
	protected int getInt(String name) {
		String value = fields.get(name);
		return value == null ? 0 : Integer.parseInt(value);
	}
}
