package cn.solrelin.android.pay.connec;

import cn.solrelin.android.pay.util.ItemHandler;

/**
 * Reads the pay-report server's answer: {@code <item><key>STAMP</key><state>1</state></item>}.
 */
public class RssKeywordParser extends ItemHandler {
	public Item getItem() {
		return fields == null ? null : new Item(fields.get("key"), getInt("state"));
	}
}
