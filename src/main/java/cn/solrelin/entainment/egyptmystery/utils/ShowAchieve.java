package cn.solrelin.entainment.egyptmystery.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import cn.solrelin.entainment.egyptmystery.R;

/**
 * Shows an achievement reached outside the game on the activity now on screen.
 */
public class ShowAchieve {
	private static ShowAchieve instance;
	private Context mContext;
	private Activity mAct;

	public static ShowAchieve getInstance(Context context) {
		if (instance == null) {
			instance = new ShowAchieve();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/** The activity now on screen; achievements reached while it is shown appear on it. */
	public void getAct(Activity act) {
		mAct = act;
	}

	public void show(int index) {
		Resources res = mContext.getResources();
		String text = res.getStringArray(R.array.achieveTitle)[index] + "  +"
				+ res.getIntArray(R.array.achieveCoin)[index];
		Toast.makeText(mAct != null ? mAct : mContext, text, Toast.LENGTH_LONG).show();
	}
}
