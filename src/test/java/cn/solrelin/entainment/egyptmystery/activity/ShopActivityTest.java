/*
 * These tests cover the shop: coin packs paid for through the MM SMS billing library, and props
 * paid for with game coins. Before each test, reflection clears the toast throttle and the billing
 * manager's init flag, and a LocalServer answers every report with the same item reply. After each
 * test, billing is switched off, every ConnecThread still alive is joined and the server is
 * closed. A coin purchase flows from the pack's buy button to the pay dialog and its OK or Cancel
 * button. Idling the main looper then delivers the result that changes coins, toasts and the
 * stored order keys.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrelin.android.pay.LocalServer;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.mmbilling.EMMMBillingManager;
import cn.solrelin.android.pay.util.PreferUtil;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.lang.reflect.Field;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
	/**
	 * The tests read coins and prop counts from this application object.
	 */
	private final XiaoApp app = (XiaoApp) RuntimeEnvironment.getApplication();
	private LocalServer server; // where a paid order's report goes: answered "not received"

	/** Lifts showToast's one-second throttle, which reads the real clock. */
	private static void allowToast() throws Exception {
		// lastTime is static, so it is set with a null target. At zero, the next toast clears the
		// one-second check whatever the clock reads.
		Field f = ShopActivity.class.getDeclaredField("lastTime");
		f.setAccessible(true);
		f.setLong(null, 0L);
	}

	@Before
	public void setUp() throws Exception {
		allowToast();
		Field f = EMMMBillingManager.class.getDeclaredField("bInit");
		f.setAccessible(true);
		// The singleton's init flag is cleared so that billing is set up again for this test's
		// activities.
		f.setBoolean(EMMMBillingManager.getInstance(), false);
		// The reply ignores the requested URL.
		server = new LocalServer(url -> "<item><key>0</key><state>0</state></item>");
	}

	@After
	public void tearDown() throws Exception {
		// Billing is reset to off here so that the next test starts with it off.
		SMSPurchase.getInstance().setBilling(false);
		// Each report thread is joined so that it finishes before the server it talks to closes.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ConnecThread) {
				t.join();
			}
		}
		server.close();
	}

	private ShopActivity openShop() {
		// The shop is reached from the main menu, because that menu is what sets MM billing up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_shop).performClick();
		return Robolectric.buildActivity(ShopActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	private static ListView rows(ShopActivity shop, int id) {
		ListView list = shop.findViewById(id);
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps a coin pack's buy button and returns the MM pay dialog's buttons: text, OK, Cancel. */
	private static ViewGroup payDialog(ShopActivity shop, int row) {
		rows(shop, R.id.lv_coin).getChildAt(row).findViewById(R.id.btn_buy_coin).performClick();
		// This is the dialog the buy click opened; it must be on screen before its buttons are
		// used.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Buys the first pack: taps its buy button and confirms in the MM pay dialog. */
	private static void buyFirstPack(ShopActivity shop) {
		payDialog(shop, 0).getChildAt(1).performClick();
		// Idling runs the billing result that was posted to the main thread, so coins and toasts
		// are checked after it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void coinPackAddsCoinsOnlyWhenMmBillsAndReachesAchievementOnce() {
		ShopActivity shop = openShop();
		ListView list = rows(shop, R.id.lv_coin);
		assertEquals(4, list.getCount());
		for (int i = 0; i < 4; i++) {
			TextView price = list.getChildAt(i).findViewById(R.id.tv_coin_price);
			assertEquals(String.valueOf(2 * i + 2), price.getText().toString());
		}
		// The dialog's text shows the first pack's price with two decimals.
		assertTrue(((TextView) payDialog(shop, 0).getChildAt(0)).getText().toString().contains("2.00"));

		SMSPurchase.getInstance().setBilling(true); // the first order goes out at once: MainActivity set MM up
		buyFirstPack(shop);
		assertEquals(300 + 100, app.getTotalCoin());
		assertEquals(shop.getString(R.string.shop_charge_success), ShadowToast.getTextOfLatestToast());
		String title = shop.getResources().getStringArray(R.array.achieveTitle)[XiaoApp.ACHIEVE_BUY_COIN];
		assertTrue(ShadowToast.showedToast(title + "  +100"));
		// A paid order leaves at least one key in PreferUtil's store.
		assertFalse(PreferUtil.getAllKey(shop).isEmpty());

		SMSPurchase.getInstance().setBilling(false);
		buyFirstPack(shop);
		assertEquals(400, app.getTotalCoin());
		SMSPurchase.getInstance().setBilling(true);
		buyFirstPack(shop);
		assertEquals(400 + 300, app.getTotalCoin()); // the achievement's coins come once
	}

	@Test
	public void cancelledPaymentShowsFailAndAddsNothing() {
		ShopActivity shop = openShop();
		SMSPurchase.getInstance().setBilling(true);
		payDialog(shop, 0).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(shop.getString(R.string.shop_charge_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getTotalCoin());
		assertTrue(PreferUtil.getAllKey(shop).isEmpty());
	}

	/** The prop list's row of a position on screen, after the list has laid out at its real size. */
	private static View propRow(ListView list, int position) {
		// Idling lets the list lay out at its real size. Subtracting the first visible position
		// maps a list position to a child; for example, position 4 with row 2 first visible is
		// child 2.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void buyProp(ListView list, int position) {
		propRow(list, position).findViewById(R.id.btn_buy_prop).performClick();
	}

	@Test
	public void propsBoughtWithCoinsRefusedWhenShortAndLockedUntilUnlocked() throws Exception {
		ShopActivity shop = openShop();
		shop.findViewById(R.id.btn_prop).performClick();
		ListView list = shop.findViewById(R.id.lv_prop);
		assertEquals(5, list.getCount());
		TextView count = propRow(list, 0).findViewById(R.id.tvshoppropnum);
		assertEquals("2", count.getText().toString());
		app.addCoin(200);

		buyProp(list, 0); // the hammer, 100 coins
		assertEquals(3, app.getPropCount(0));
		assertEquals(200 - 100 + 50, app.getTotalCoin()); // with the prop-bought achievement's 50
		count = propRow(list, 0).findViewById(R.id.tvshoppropnum);
		assertEquals("3", count.getText().toString());
		buyProp(list, 0);
		assertEquals(4, app.getPropCount(0));
		assertEquals(50, app.getTotalCoin());

		// The two buys above toasted within the same second, so the throttle is cleared again
		// before the fail toast.
		allowToast();
		buyProp(list, 0);
		assertEquals(shop.getString(R.string.shop_buy_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(4, app.getPropCount(0));
		assertEquals(50, app.getTotalCoin());

		app.addCoin(1000);
		list.setSelection(4); // the last prop scrolls in on a row view the list reuses
		Button locked = propRow(list, 4).findViewById(R.id.btn_buy_prop);
		assertFalse(locked.hasOnClickListeners());
		// The locked button's background is built from btn_buy_prop2.
		assertEquals(R.drawable.btn_buy_prop2, shadowOf(locked.getBackground()).getCreatedFromResId());
		locked.performClick();
		assertEquals(1050, app.getTotalCoin());
		assertEquals(4, app.getPropCount(0));
		assertEquals(2, app.getPropCount(4));
	}
}
