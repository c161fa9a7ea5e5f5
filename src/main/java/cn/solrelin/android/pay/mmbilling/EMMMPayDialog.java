/*
 * Payment dialog whose confirm button starts an MM SMS order for its pay code through the
 * EMMMBillingManager singleton, then closes.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMMMPayDialog extends PayDialog {
	private String sPayCode;

	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Disabling the button first keeps a second tap from placing another order before the
			// dialog is dismissed.
			v.setEnabled(false);
			EMMMBillingManager.getInstance().pay(mContext, iProid,
					iUnivalent, sPayCode, listener);
			dismiss();
		}
	};

	public EMMMPayDialog(Context context, int iProid, int iUnivalent,
			int index, String channelCode, String sPayCode,
			OnPayFinishListener listener) {
		super(context, iProid, iUnivalent, index, channelCode, listener);
		this.sPayCode = sPayCode;
		btnYes.setOnClickListener(mClick);
	}

}
