/*
 * Credits rewards to the application's coin total: onCreate stores the application object, keeps
 * the screen on, then registers a listener that adds each granted item's count.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.os.Bundle;
import android.view.WindowManager;

import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;
import cn.solrelin.reward.OnGetRewardListener;
import cn.solrelin.reward.RewardActivity;
import cn.solrelin.reward.RewardItem;

import java.util.ArrayList;

public class GetCoinActivity extends RewardActivity {
	private XiaoApp app;
	
	/**
	 * Uses app, which stays null until onCreate assigns it. Items of 5 and 10 add 15 coins; an
	 * empty list adds none.
	 */
	private OnGetRewardListener mReward = new OnGetRewardListener(){
		@Override
		public void onGetReward(ArrayList<RewardItem> list) {
			for (RewardItem item : list) {
				app.addCoin(item.getCount());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the application class is XiaoApp.
		this.app = (XiaoApp) getApplicationContext();
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registered only after app is set.
		this.setOnGetRewardListener(mReward);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
