/*
 * Checks that GetCoinActivity adds every count in the rewards int array extra to the saved coins,
 * and that an intent without the extra leaves the total as it was.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetCoinActivityTest {
	@Test
	public void rewardsInTheIntentAddTheirCountsAndNoneAddNothing() {
		XiaoApp app = (XiaoApp) RuntimeEnvironment.getApplication();
		// A starting balance shows the rewards are added to it, not written over it.
		app.addCoin(5);
		Intent intent = new Intent(app, GetCoinActivity.class).putExtra("rewards", new int[] {10, 25});
		Robolectric.buildActivity(GetCoinActivity.class, intent).setup();
		// 5 + 10 + 25 = 40.
		assertEquals(40, app.getTotalCoin());
		// No rewards extra, so the total must stay 40.
		Robolectric.buildActivity(GetCoinActivity.class, new Intent(app, GetCoinActivity.class)).setup();
		assertEquals(40, app.getTotalCoin());
	}
}
