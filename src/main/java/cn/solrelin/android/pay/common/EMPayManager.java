package cn.solrelin.android.pay.common;

import android.app.Activity;

import cn.solrelin.android.pay.mmbilling.EMMMPayDialog;

public class EMPayManager {

	/**
	 * Pays through the operator's billing. MM is the one billing path this build holds, so the MM pay
	 * dialog is shown; payCode_w belongs to WiiPay, which the program lacks.
	 */
	public static void payAutoOperators(Activity activity, int iProid, int iUnivalent, String payCode_w,
			String payCode_m, int titleId_m, String text_m, boolean repeated, OnPayFinishListener listener) {
		new EMMMPayDialog(activity, iProid, iUnivalent, titleId_m, text_m, payCode_m, listener).show();
	}
}
