package cn.solrelin.entainment.egyptmystery.utils;

import android.app.Application;
import android.content.SharedPreferences;

import cn.solrelin.entainment.egyptmystery.R;

/**
 * The application: keeps the player's progress, coins, props, settings and achievements.
 */
public class XiaoApp extends Application {
	/** Achievements, in the order of the achieve* arrays. */
	public static final int ACHIEVE_WIN = 0;
	public static final int ACHIEVE_TREASURE = 1;
	public static final int ACHIEVE_ENDLESS = 2;
	public static final int ACHIEVE_BUY_COIN = 3;
	public static final int ACHIEVE_BUY_PROP = 4;

	private SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("egyptmystery", MODE_PRIVATE);
	}

	private void put(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/** The player's name, URL-encoded; "" until set. */
	public String getCurPlayer() {
		return sp.getString("player", "");
	}

	public void setPlayerName(String name) {
		sp.edit().putString("player", name).commit();
	}

	public boolean getMusicFlag() {
		return sp.getBoolean("music", true);
	}

	public void setMusicFlag(boolean flag) {
		sp.edit().putBoolean("music", flag).commit();
	}

	/** Mode 0 is always open; modes 1 and 2 open when the game unlocks them. */
	public boolean isModeUnlocked(int mode) {
		return mode == 0 || sp.getBoolean("unlock" + mode, false);
	}

	public void unlockMode(int mode) {
		sp.edit().putBoolean("unlock" + mode, true).commit();
	}

	/** The current level of a mode, 0 for the first. */
	public int getLevel(int mode) {
		return sp.getInt("level" + mode, 0);
	}

	public void setLevel(int mode, int level) {
		put("level" + mode, level);
	}

	public int getHighestScoreInEndless() {
		return sp.getInt("endless", 0);
	}

	public void setHighestScoreInEndless(int score) {
		put("endless", score);
	}

	public int getTotalCoin() {
		return sp.getInt("coin", 0);
	}

	/** Coins earned. */
	public void addCoin(int coin) {
		put("coin", getTotalCoin() + coin);
	}

	/** Coins paid for. */
	public void buyCoin(int coin) {
		addCoin(coin);
		showAchieve(ACHIEVE_BUY_COIN);
	}

	/** Spends coins; false, and nothing spent, when there are too few. */
	public boolean castCoin(int coin) {
		if (getTotalCoin() < coin) {
			return false;
		}
		put("coin", getTotalCoin() - coin);
		return true;
	}

	public int getPropCount(int index) {
		return sp.getInt("prop" + index, getResources().getIntArray(R.array.propCount)[index]);
	}

	/** One more of a prop, bought in the shop. */
	public void addProp(int index) {
		put("prop" + index, getPropCount(index) + 1);
		showAchieve(ACHIEVE_BUY_PROP);
	}

	public void useProp(int index) {
		put("prop" + index, getPropCount(index) - 1);
	}

	/** Prop n (1-based) is unlocked once level n of mode 0 has been reached. */
	public boolean isPropUnlocked(int n) {
		return getLevel(0) + 1 >= n;
	}

	/** 1 once the achievement is reached, else 0. */
	public int getAchieveState(int index) {
		return sp.getInt("achieve" + index, 0);
	}

	/** Reaches an achievement and adds its coins; false if it was reached before. */
	public boolean reachAchieve(int index) {
		if (getAchieveState(index) == 1) {
			return false;
		}
		put("achieve" + index, 1);
		addCoin(getResources().getIntArray(R.array.achieveCoin)[index]);
		return true;
	}

	private void showAchieve(int index) {
		if (reachAchieve(index)) {
			ShowAchieve.getInstance(this).show(index);
		}
	}
}
