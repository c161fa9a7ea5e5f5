package cn.solrelin.android.pay.connec;

/**
 * The pay-report server's answer: the stamp of the report and its state, 1 when received.
 */
public class Item {
	private final String key;
	private final int state;

	public Item(String key, int state) {
		this.key = key;
		this.state = state;
	}

	public String getKey() {
		return key;
	}

	public int getState() {
		return state;
	}
}
