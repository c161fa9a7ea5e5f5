/*
 * Confirmation dialog for company code 1007. It keeps the fee type, secret key and pass id that
 * its confirm button needs, and on a tap it starts the payment through EMUUCunPayManager.
 */
package cn.solrelin.android.pay.uucun;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMUUCunPayDialog extends PayDialog {

	private int iFeeType;

	private String sSecretKey;

	private String sUupayPassId;

	public EMUUCunPayDialog(Context context, int proid, int iUnivalent, int iFeeType, String sSecretKey, String sUupayPassId, int iCount, String sDesc,
			OnPayFinishListener listener) {
		super(context, proid, iUnivalent, iCount, sDesc, listener);
		this.sSecretKey = sSecretKey;
		this.iFeeType = iFeeType;
		this.sUupayPassId = sUupayPassId;
		// mClick is already set at this point because field initializers run before the rest of
		// the constructor body.
		btnYes.setOnClickListener(mClick);
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Disabling the button keeps a second tap from starting a second payment.
			view.setEnabled(false);
			dismiss();
			EMUUCunPayManager.pay(mContext, iProid, iUnivalent, iFeeType, sSecretKey, sUupayPassId, listener);
		}
	};
}
