/*
 * Keeps a lazily created singleton that sets up SMSPurchase with the app id and key stored for
 * company index 1003 and places SMS orders. bInit starts false and is set only by
 * EMOnPurchaseListener.onInitFinish once setup reports success.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.CommonFunc;

import mm.sms.purchasesdk.SMSPurchase;

public class EMMMBillingManager {
	private static EMMMBillingManager instance;
	protected boolean bInit;

	public static EMMMBillingManager getInstance() {
		if (instance == null) {
			instance = new EMMMBillingManager();
			instance.bInit = false;
		}
		return instance;
	}

	private void initParams(Context context) {
		final EMOnPurchaseListener onPurchaseListener = new EMOnPurchaseListener();
		String appId = CommonFunc.getChannelIDByCompany(context,
				1003);
		String appKey = CommonFunc.getAppKeyByCompany(context,
				1003);

		SMSPurchase purchase = SMSPurchase.getInstance();

		// Each SDK call has its own try block, so a failure in setAppInfo still lets smsInit run.
		try {
			purchase.setAppInfo(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			purchase.smsInit(context, onPurchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(Context context) {
		initParams(context);
	}

	public void pay(final Context context, final int iProId,
			final int iUnivalent, final String sPayCode, final OnPayFinishListener listener) {
		final EMOnPurchaseListener onPurchaseListener = new EMOnPurchaseListener(context, iProId, iUnivalent, sPayCode, listener);
		// When bInit is false this call runs setup only, with the context-less listener that
		// initParams creates, and no order is sent for sPayCode.
		if (bInit)
			try {
				SMSPurchase.getInstance().smsOrder(context, sPayCode,
						onPurchaseListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			initParams(context);
	}
}
