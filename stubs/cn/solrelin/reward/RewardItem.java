// Stand-in for the maker's reward (offer-wall) library, an ad service: one reward.
package cn.solrelin.reward;

public class RewardItem {
	private final int count;

	public RewardItem(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
