package cn.solrelin.android.pay.choose;

import cn.solrelin.android.pay.util.ItemHandler;

/**
 * Reads the switch server's answer: {@code <item><status>1</status><title>1003</title></item>}.
 */
public class ChooseRssKeywordParser extends ItemHandler {
	public ChooseItem getItem() {
		return fields == null ? null : new ChooseItem(getInt("status"), getInt("title"));
	}
}
