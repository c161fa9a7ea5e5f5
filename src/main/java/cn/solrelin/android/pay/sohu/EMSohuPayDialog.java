/*
 * Payment dialog whose confirm button passes the unit price, pay code and repeat flag to
 * EMSohuPayManager.pay.
 */
package cn.solrelin.android.pay.sohu;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMSohuPayDialog extends PayDialog {

	private String sPayCode;
	private boolean bRepeated;

	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The button is disabled and the dialog dismissed before the payment call starts, so
			// repeated taps cannot start a second payment.
			v.setEnabled(false);
			dismiss();
			EMSohuPayManager.pay(mContext, iProid,
					iUnivalent, sPayCode, bRepeated, listener);
		}
	};

	public EMSohuPayDialog(Context context, int iProid, int iUnivalent,
			String sPayCode, Boolean cannovalRepeat, int index,
			String channelCode, OnPayFinishListener listener) {

		super(context, iProid, iUnivalent, index, channelCode, listener);
		this.sPayCode = sPayCode;
		bRepeated = cannovalRepeat;
		btnYes.setOnClickListener(mClick);
	}

}
