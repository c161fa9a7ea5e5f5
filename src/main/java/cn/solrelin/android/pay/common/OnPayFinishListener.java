package cn.solrelin.android.pay.common;

/**
 * Hears how a payment ended: 0 failed, 1 paid, 2 cancelled, 3 error, 4 nothing left to pay.
 */
public interface OnPayFinishListener {
	void onPayFinish(int result);
}
