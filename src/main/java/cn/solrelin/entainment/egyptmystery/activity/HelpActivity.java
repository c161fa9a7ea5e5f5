/*
 * Shows the rules screen by inflating its layout, with no state or input handling of its own.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.solrelin.entainment.egyptmystery.R;

/**
 * 游戏规则
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
