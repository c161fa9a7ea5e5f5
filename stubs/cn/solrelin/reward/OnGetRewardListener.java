// Stand-in for the maker's reward (offer-wall) library, an ad service: hears the rewards earned.
package cn.solrelin.reward;

import java.util.ArrayList;

public interface OnGetRewardListener {
	void onGetReward(ArrayList<RewardItem> list);
}
