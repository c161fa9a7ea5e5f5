/*
 * Handles SMSPurchase callbacks: finished billing queues a server report through ConnecThread and
 * passes 1 to the caller's listener, and finished setup marks EMMMBillingManager ready and, if
 * this instance holds a context, orders its pay code.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class EMOnPurchaseListener implements OnSMSPurchaseListener {

	private int iProid;
	private int iUnivalent;
	private String sPayCode;
	private Context mContext;
	private OnPayFinishListener payListener;

	/**
	 * The no-argument form, used by initParams, leaves mContext and payListener null, so its
	 * onInitFinish places no order.
	 */
	public EMOnPurchaseListener() {
		super();
	}

	public EMOnPurchaseListener(Context context, int iProid, int iUnivalent,
			String sPayCode, OnPayFinishListener bpListener) {
		super();
		this.mContext = context;
		this.sPayCode = sPayCode;
		this.iProid = iProid;
		this.iUnivalent = iUnivalent;
		payListener = bpListener;
	}

	@Override
	public void onBillingFinish(int arg0, HashMap arg1) {

		// thread to send to server
		new ConnecThread(mContext, 1003, iProid,
				iUnivalent, 1, 1, null).start();

		payListener.onPayFinish(1);

	}

	@Override
	public void onInitFinish(int arg0) {

		// 1000: initialisation succeeded
		if (arg0 == 1000)
			EMMMBillingManager.getInstance().bInit = true;

		if (mContext != null)
			try {
				// The order reuses this listener, so its result comes back through onBillingFinish
				// above.
				SMSPurchase.getInstance().smsOrder(mContext, sPayCode, this);
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

}
