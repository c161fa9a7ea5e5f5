package cn.solrelin.android.pay.connec;

/**
 * The pay-report server's answer: the stamp of the report and its state, 1 when received.
 */
public class Item {
	private String key;
	private int state;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
