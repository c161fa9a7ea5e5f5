// Stand-in for the maker's reward (offer-wall) library, an ad service. No offers are shown: once, when the
// screen resumes, the listener is handed the rewards the Intent carries (extra "rewards", one count each).
package cn.solrelin.reward;

import android.app.Activity;

import java.util.ArrayList;

public class RewardActivity extends Activity {
	public static final String EXTRA_REWARDS = "rewards";

	private OnGetRewardListener listener;
	private boolean bHanded;

	public void setOnGetRewardListener(OnGetRewardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null && !bHanded) {
			bHanded = true;
			ArrayList<RewardItem> list = new ArrayList<RewardItem>();
			int[] counts = getIntent().getIntArrayExtra(EXTRA_REWARDS);
			if (counts != null) {
				for (int count : counts) {
					list.add(new RewardItem(count));
				}
			}
			listener.onGetReward(list);
		}
	}
}
