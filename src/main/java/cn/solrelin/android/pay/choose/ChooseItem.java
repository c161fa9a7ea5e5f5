package cn.solrelin.android.pay.choose;

/**
 * The switch server's answer: status 1 asks for the company in title, status 0 for the default one.
 */
public class ChooseItem {
	private final int status;
	private final int title;

	public ChooseItem(int status, int title) {
		this.status = status;
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	/** The company id to pay through. */
	public int getTitle() {
		return title;
	}
}
