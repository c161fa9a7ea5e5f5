package cn.solrelin.android.pay.choose;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the switch server's answer: {@code <item><status>1</status><title>1003</title></item>}.
 */
public class ChooseRssKeywordParser extends DefaultHandler {
	private ChooseItem item;
	private final StringBuilder text = new StringBuilder();

	public ChooseItem getItem() {
		return item;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new ChooseItem();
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
		if ("status".equals(qName)) {
			item.setStatus(Integer.parseInt(value));
		} else if ("title".equals(qName)) {
			item.setTitle(Integer.parseInt(value));
		}
	}
}
