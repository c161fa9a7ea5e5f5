package cn.solrelin.android.pay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solrelin.android.pay.common.OnPayFinishListener;

/**
 * Asks the player to confirm a purchase: what is bought, its price, a confirm button whose action the
 * subclass sets, and a cancel button. Its views are built in code, so the library needs no resources of
 * the app.
 */
public class PayDialog extends Dialog {
	protected Context mContext;
	protected int iProid;
	/** Price in fen: 200 is 2.00 yuan. */
	protected int iUnivalent;
	protected OnPayFinishListener listener;
	protected Button btnYes;

	public PayDialog(Context context, int iProid, int iUnivalent, int index, String channelCode,
			OnPayFinishListener listener) {
		super(context);
		this.mContext = context;
		this.iProid = iProid;
		this.iUnivalent = iUnivalent;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		TextView tvInfo = new TextView(context);
		String name = channelCode != null ? channelCode : CommonFunc.getAppName(context);
		tvInfo.setText(String.format("%s\n%d.%02d yuan", name, iUnivalent / 100, iUnivalent % 100));
		layout.addView(tvInfo);

		btnYes = new Button(context);
		btnYes.setText("OK");
		layout.addView(btnYes);

		Button btnNo = new Button(context);
		btnNo.setText("Cancel");
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				PayDialog.this.listener.onPayFinish(2); // cancelled
			}
		});
		layout.addView(btnNo);
		setContentView(layout);
	}
}
