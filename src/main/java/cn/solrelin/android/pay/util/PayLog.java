/*
 * Logs pay messages under one shared tag; the verbose form puts the app's package name first.
 */
package cn.solrelin.android.pay.util;

import android.content.Context;
import android.util.Log;

public class PayLog {
	private static final String TAG = "solrelin_pay";

	public static void v(Context context, String msg) {
		Log.v(TAG, context.getPackageName() + ": " + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
