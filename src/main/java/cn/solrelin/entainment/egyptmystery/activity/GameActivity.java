package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;

public class GameActivity extends Activity {
	public static final String EXTRA_MODE = "mode";
}
