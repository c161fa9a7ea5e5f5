/*
 * Wraps TotalPayManager and its Tinybee loggers for an Activity. init reads a manifest flag, sets
 * up logging and the payment SDK, then logs a launch event. onPause, onResume and onDestroy pass
 * the Activity lifecycle to both loggers, and onDestroy also to TotalPayManager. pay starts a
 * purchase whose outcome is reported to the server through ConnecThread and also passed to the
 * caller's listener. Channel id and app key always come from company index 1000.
 */
package cn.solrelin.android.pay.totalpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;

import me.gall.tinybee.Logger;
import me.gall.tinybee.LoggerManager;
import me.gall.totalpay.android.TotalPayManager;
import me.gall.totalpay.android.UnavailablePaymentsException;
import me.gall.totalpay.android.logger.LoggerWrapper;
import me.gall.totalpay.android.logger.TotalPayWithTinybeeListener;

public class EMTotalPayManager {

	/**
	 * The logger is looked up on each call from the channel id, the app key joined to the package
	 * name, and that pair with a vendor suffix: key K and package p.q give K/p.q and K/p.q/vendor.
	 */
	private static Logger getLogger(Activity activity) {
		String channelID = CommonFunc.getChannelIDByCompany(activity,
				1000);

		String appKey = CommonFunc.getAppKeyByCompany(activity,
				1000);
		String packageName = activity.getPackageName();
		return LoggerManager.getLogger(activity, channelID, appKey + "/" + packageName, appKey + "/" + packageName + "/" + "vendor", false);
	}

	public static void init(Activity activity) {
		// Stays false if the package lookup throws NameNotFoundException.
		Boolean bSendSms = false;
		try {
			bSendSms = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("TP_SEND_SMS");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The blacklist is turned off only when TP_SEND_SMS is true in the application metadata.
		if (bSendSms)
			TotalPayManager.disableBlacklist(activity);

		String channelID = CommonFunc.getChannelIDByCompany(activity,
				1000);
		String appKey = CommonFunc.getAppKeyByCompany(activity,
				1000);

		String packageName = activity.getPackageName();
		// Uses the same three identifiers as getLogger, so both loggers report under one channel
		// and app.
		LoggerWrapper.initTinybeeLogger(activity, channelID, appKey + "/" + packageName, appKey + "/" + packageName + "/" + "vendor", false);

		try {
			TotalPayManager.init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getLogger(activity).send("Launch");
	}

	public static void onDestroy(Activity activity) {
		LoggerWrapper.finish(activity);
		TotalPayManager.destroy();
		getLogger(activity).finish();
	}

	public static void onPause(Activity activity) {
		LoggerWrapper.pause(activity);
		getLogger(activity).onPause(activity);
	}

	public static void onResume(Activity activity) {
		LoggerWrapper.resume(activity);
		getLogger(activity).onResume(activity);
	}

	/**
	 * id, name and price go straight to TotalPayManager.pay, with name before price; iUnivalent is
	 * passed both as the first argument and through getPrice.
	 */
	public static void pay(final Context context, final int iProid, final int iUnivalent, String id,
			String price, String name, final OnPayFinishListener listener) {
		try {	
			TotalPayManager.pay(iUnivalent, id, name, price, new TotalPayWithTinybeeListener() {

				@Override
				public String getAppName() {
					return CommonFunc.getAppName(context);
				}

				@Override
				public int getPrice() {
					return iUnivalent;
				}

				@Override
				public Context getContext() {
					return context;
				}

				@Override
				public void onTotalPayComplete() {
					// Each outcome starts a ConnecThread with a count of 1 and a status equal to
					// the listener code: 1 for complete, 2 for cancel, 0 for fail.
					new ConnecThread(context,
							1000, iProid,
							iUnivalent, 1, 1, null)
							.start();
					listener.onPayFinish(1);
				}

				@Override
				public void onTotalPayCancel() {
					new ConnecThread(context,
							1000, iProid,
							iUnivalent, 1, 2, null)
							.start();

					listener.onPayFinish(2);					
				}
				
				@Override
				public void onTotalPayFail() {
					new ConnecThread(context,
							1000, iProid,
							iUnivalent, 1, 0, null)
							.start();

					listener.onPayFinish(0);					
				}
			});
		} catch (UnavailablePaymentsException e) {
			e.printStackTrace();
		}
	}
}
