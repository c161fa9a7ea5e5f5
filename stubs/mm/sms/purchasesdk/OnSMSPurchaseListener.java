// Stand-in for China Mobile MM SMS billing (a billing service that can't be had here): the listener it calls.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
