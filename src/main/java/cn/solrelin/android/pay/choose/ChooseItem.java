package cn.solrelin.android.pay.choose;

/**
 * The switch server's answer: status 1 asks for the company in title, status 0 for the default one.
 */
public class ChooseItem {
	private int status;
	private int title;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The company id to pay through. */
	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}
}
