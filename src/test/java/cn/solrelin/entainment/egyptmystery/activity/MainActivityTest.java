/*
 * Exercises MainActivity's menu: the six buttons show text, the three animations run, the ranking
 * lock shows, the music toggle is saved across starts, and a locked ranking opens a reminder that
 * blocks the menu until OK or Back closes it.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own activity that has
	 * been through setup.
	 */
	private final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void menuShowsSixWordedButtonsRunningAnimationsAndRankingLock() {
		for (int id : new int[] {R.id.btn_play, R.id.btn_ranking, R.id.btn_guide, R.id.btn_achieve,
				R.id.btn_music, R.id.btn_shop}) {
			Button b = act.findViewById(id);
			assertEquals(View.VISIBLE, b.getVisibility());
			assertFalse(b.getText().toString().trim().isEmpty());
		}
		for (int id : new int[] {R.id.imgv_main_circle, R.id.imgv_fire_left, R.id.imgv_fire_right}) {
			// The animated backgrounds are already running once setup returns.
			assertTrue(((AnimationDrawable) act.findViewById(id).getBackground()).isRunning());
		}
		// The lock shows for a player with no saved progress.
		assertEquals(View.VISIBLE, act.findViewById(R.id.imgvrankinglock).getVisibility());
	}

	@Test
	public void musicOffPersistsIntoNextStart() {
		// Music is on by default, so one click turns it off.
		act.findViewById(R.id.btn_music).performClick();
		assertFalse(((XiaoApp) RuntimeEnvironment.getApplication()).getMusicFlag());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second activity reads the saved flag and starts with the off background.
		assertEquals(R.drawable.btn_music_off_selector,
				shadowOf(again.findViewById(R.id.btn_music).getBackground()).getCreatedFromResId());
	}

	@Test
	public void lockedRankingShowsReminderClosedByOkAndByBack() {
		View reminder = act.findViewById(R.id.rlremainder);
		act.findViewById(R.id.btn_ranking).performClick();
		assertEquals(View.VISIBLE, reminder.getVisibility());
		// The OK button hides the reminder.
		act.findViewById(R.id.btnremainder).performClick();
		assertEquals(View.GONE, reminder.getVisibility());

		act.findViewById(R.id.btn_ranking).performClick();
		// While the reminder shows, menu clicks start no activity.
		act.findViewById(R.id.btn_shop).performClick(); // the menu is ignored under the reminder
		assertNull(shadowOf(act).getNextStartedActivity());
		// Back also hides the reminder.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, reminder.getVisibility());
	}
}
