/*
 * Starts an SMS fee check through SMS.checkFee and maps its callbacks to OnPayFinishListener
 * codes: 1 on success, 0 on failure and 2 on cancel.
 */
package cn.solrelin.android.pay.EGame;

import android.app.Activity;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

public class EMEGamePayManager {
	public static boolean pay(Activity activity, String account,
			String info, String imsi, String imei, int iProId, int iUnivalent, boolean repeate,
			final OnPayFinishListener listener) {

		// pay returns true only when checkFee itself returns true, and then the listener also gets
		// 4 at once; otherwise the result arrives later through one of the callbacks and pay
		// returns false.
		if (SMS.checkFee(account, activity, new SMSListener() {

			@Override
			public void smsOK(String message) {
				listener.onPayFinish(1);
			}

			@Override
			public void smsFail(String message, int errorCode) {
				listener.onPayFinish(0);
			}

			@Override
			public void smsCancel(String message, int errorCode) {
				listener.onPayFinish(2);

			}
		}, info, imsi, imei, repeate)) {
			
			// checkFee reported that no new payment is required
			listener.onPayFinish(4);
			
			return true;
		}

		return false;
	}
}
