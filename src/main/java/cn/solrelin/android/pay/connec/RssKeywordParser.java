package cn.solrelin.android.pay.connec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the pay-report server's answer: {@code <item><key>STAMP</key><state>1</state></item>}.
 */
public class RssKeywordParser extends DefaultHandler {
	private Item item;
	private final StringBuilder text = new StringBuilder();

	public Item getItem() {
		return item;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new Item();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null) {
			return;
		}
		String value = text.toString().trim();
		if ("key".equals(qName)) {
			item.setKey(value);
		} else if ("state".equals(qName)) {
			item.setState(Integer.parseInt(value));
		}
	}
}
