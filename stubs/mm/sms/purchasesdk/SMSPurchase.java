// Stand-in for China Mobile MM SMS billing (a billing service that can't be had here). It answers unpaid:
// no order is billed unless a test's own call to setBilling(true) has set it to bill.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	/** Code the SDK reports for a finished initialisation or a billed order. */
	public static final int CODE_OK = 1000;
	/** Code reported when smsInit runs before setAppInfo. */
	public static final int CODE_NO_APP_INFO = 1001;

	private static SMSPurchase instance;
	private String appId;
	private String appKey;
	private boolean billing;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(appId != null && appKey != null ? CODE_OK : CODE_NO_APP_INFO);
	}

	/** Bills the order only once a test has set the stand-in to bill; unpaid, the listener hears nothing. */
	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		if (billing) {
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", payCode);
			listener.onBillingFinish(CODE_OK, result);
		}
	}

	/** For tests only. */
	public void setBilling(boolean billing) {
		this.billing = billing;
	}
}
