/*
 * Wraps the payment SDK for company code 1007. init registers the app with the key and channel
 * read from the manifest, pay starts a charge, and destroy releases the shared SDK instance. Each
 * outcome goes to a ConnecThread report and to the caller's listener.
 */
package cn.solrelin.android.pay.uucun;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;

public class EMUUCunPayManager {

	public static void destroy(Context context) {
		AppConnect.getInstance(context).finalize();
	}

	public static void init(Context context) {
		AppConnect appConnect = AppConnect.getInstance(context);
		appConnect.initSdk(CommonFunc.getAppKeyByCompany(context, 1007), CommonFunc.getChannelIDByCompany(context, 1007));
	}

	/**
	 * The item description is passed as null. On error the callback reports result code 3, and on
	 * success code 1, each first to a ConnecThread and then to the listener.
	 */
	public static void pay(final Context context, final int proid, final int univalent, int feeType, String sSecretKey, String sUupayPassId, final OnPayFinishListener listener) {
		AppConnect.getInstance(context).pay(
				CommonFunc.getAppName(context),
				univalent,
				feeType,
				sSecretKey,
				null, //cp说明 可以是道具信息等
				new FeeCallBack() {
					@Override
					public void onError(int errorType, String description) {
						PayLog.e("errorType = " + errorType + "---" + description);
						new ConnecThread(context, 1007, proid, univalent, 1, 3, null).start();
						listener.onPayFinish(3);
					}

					@Override
					public void onResult(int resultType, String description) {
						// onResult is only logged, so neither the report nor the listener sees it.
						PayLog.e("resultType = " + resultType + "---" + description);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess() {
						new ConnecThread(context, 1007, proid, univalent, 1, 1, null).start();
						listener.onPayFinish(1);
					}

				}, sUupayPassId);

	}
}
