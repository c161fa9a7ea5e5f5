/*
 * These tests drive the screens the main menu opens, in Robolectric, as a user would. A button
 * click records a start Intent on the sending activity instead of launching anything. The helpers
 * read that Intent, check its target class and build the next activity from the same Intent, so
 * its extras arrive. Each test sets coins, unlocked modes, the player name or the endless score on
 * the shared XiaoApp before the screen that reads them is built or clicked. Views are then checked
 * through their text, layout bounds, visibility, toasts and the URL the ranking WebView loads.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The screens MainActivity opens, driven through its buttons as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Tests write game state straight into this application object, and every activity built
	 * afterwards reads it from there.
	 */
	private final XiaoApp app = (XiaoApp) RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the menu through create, start and resume, so each call gives a fresh,
	 * laid-out menu.
	 */
	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a button of {@code from} and builds the activity that click started. */
	private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
		// performClick runs the listener at once; the resulting start request is only recorded on
		// the shadow, which follow then reads.
		from.findViewById(button).performClick();
		return follow(from, cls);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// This takes the oldest start request recorded on this activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A click that starts the wrong screen fails here, before an unrelated activity gets
		// built.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Depth-first search of the view tree that stops at the first TextView whose whole text equals
	 * the given text; a partial match does not count.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * getChildAt counts on-screen children from the first visible row, so i equals the list
	 * position only while the list is scrolled to its top.
	 */
	private static String row(ListView lv, int i, int id) {
		return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void guideShowsTheRules() {
		HelpActivity help = open(main(), R.id.btn_guide, HelpActivity.class);
		// The whole decor view is searched, so this passes wherever the layout puts the help text.
		assertTrue(shows(help.getWindow().getDecorView(), help.getString(R.string.help_text)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
	public void achievementsListedAndPropBoughtInShopIsReached() {
		Resources res = app.getResources();
		String[] titles = res.getStringArray(R.array.achieveTitle), infos = res.getStringArray(R.array.achieveInfo);
		int[] coins = res.getIntArray(R.array.achieveCoin);
		ListView lv = (ListView) open(main(), R.id.btn_achieve, AchievementActivity.class).findViewById(R.id.lv_achieve);
		// Only the rows already laid out are measured; populateItems comes after and would not
		// give real bounds.
		for (int i = 0; i < 3; i++) { // no two texts of a row overlap; the third has the longest info
			View r = lv.getChildAt(i);
			// A title must end at or before the coin text's left edge, and an info must end at or
			// before the state text's left edge.
			assertTrue(r.findViewById(R.id.tv_achieve_title).getRight() <= r.findViewById(R.id.tv_achieve_coin).getLeft());
			assertTrue(r.findViewById(R.id.tv_achieve_info).getRight() <= r.findViewById(R.id.tv_achieve_state).getLeft());
		}
		// This makes the adapter create its rows so that all five items become children.
		shadowOf(lv).populateItems();
		assertEquals(5, lv.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], row(lv, i, R.id.tv_achieve_title));
			assertEquals(infos[i], row(lv, i, R.id.tv_achieve_info));
			// The coin cell only has to contain the number, so it may carry extra text around it.
			assertTrue(row(lv, i, R.id.tv_achieve_coin).contains(String.valueOf(coins[i])));
			assertEquals(app.getString(R.string.achieve_todo), row(lv, i, R.id.tv_achieve_state));
		}

		// The first prop needs to be affordable, so coins are added before the shop is opened from
		// a new menu.
		app.addCoin(1000);
		ShopActivity shop = open(main(), R.id.btn_shop, ShopActivity.class);
		// This switches the shop to its props page, whose list is lv_prop.
		shop.findViewById(R.id.btn_prop).performClick();
		ListView props = (ListView) shop.findViewById(R.id.lv_prop);
		shadowOf(props).populateItems();
		props.getChildAt(0).findViewById(R.id.btn_buy_prop).performClick();

		lv = (ListView) open(main(), R.id.btn_achieve, AchievementActivity.class).findViewById(R.id.lv_achieve);
		shadowOf(lv).populateItems();
		assertEquals(app.getString(R.string.achieve_done), row(lv, 4, R.id.tv_achieve_state));
		assertEquals(app.getString(R.string.achieve_todo), row(lv, 3, R.id.tv_achieve_state));
	}

	/** Main menu with mode 2 unlocked, the name popup opened from the ranking button. */
	private MainActivity popup() {
		app.unlockMode(2);
		MainActivity main = main();
		// Setting the score after the menu was built shows that the popup reads it when the
		// ranking button is clicked.
		app.setHighestScoreInEndless(4321); // a score made after the menu opened
		main.findViewById(R.id.btn_ranking).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlencode).getVisibility());
		assertEquals("4321", ((TextView) main.findViewById(R.id.tv_encode_score)).getText().toString());
		return main;
	}

	/**
	 * stored is the name as the app keeps it, already encoded. The popup must be hidden, and the
	 * ranking page must load ranking_url formatted with that name and the score 4321.
	 */
	private void assertRanking(MainActivity main, String stored) {
		assertEquals(stored, app.getCurPlayer());
		assertEquals(View.GONE, main.findViewById(R.id.rlencode).getVisibility());
		RankingActivity ranking = follow(main, RankingActivity.class);
		// The WebView is the content view's first child.
		WebView web = (WebView) ((ViewGroup) ranking.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.ranking_url, stored, 4321), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * A rejected submit shows the given toast, resets the field to the stored name "Ann" and
	 * starts no activity.
	 */
	private void assertRejected(MainActivity main, int toast) {
		assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
		assertEquals("Ann", ((EditText) main.findViewById(R.id.editname)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void submitOpensRankingWithEncodedNameAndScore() {
		MainActivity main = popup();
		((EditText) main.findViewById(R.id.editname)).setText("Tom Li");
		main.findViewById(R.id.btnsubmit).performClick();
		// Form encoding turns the space in "Tom Li" into a plus.
		assertRanking(main, "Tom+Li");
	}

	@Test
	public void submitRejectsEmptyAndLongNamesButTakesEight() {
		app.setPlayerName("Ann");
		MainActivity main = popup();
		EditText edit = (EditText) main.findViewById(R.id.editname);
		edit.setText("");
		main.findViewById(R.id.btnsubmit).performClick();
		assertRejected(main, R.string.encodenull);
		edit.setText("ABCDEFGHI");
		main.findViewById(R.id.btnsubmit).performClick();
		assertRejected(main, R.string.encodefull);
		edit.setText("ABCDEFGH");
		main.findViewById(R.id.btnsubmit).performClick();
		assertRanking(main, "ABCDEFGH");
	}

	@Test
	public void doneActionSubmitsNonEmptyNameAndBackClosesPopup() {
		app.setPlayerName("Ann");
		MainActivity main = popup();
		EditText edit = (EditText) main.findViewById(R.id.editname);
		edit.setText("");
		// The keyboard's Done action goes through the same checks as the submit button.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertRejected(main, R.string.encodenull);
		edit.setText("Tom Li");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertRanking(main, "Tom+Li");

		main.findViewById(R.id.btn_ranking).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlencode).getVisibility());
		// onKeyDown is called directly; with the popup shown, back only hides it here.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, main.findViewById(R.id.rlencode).getVisibility());
	}
}
