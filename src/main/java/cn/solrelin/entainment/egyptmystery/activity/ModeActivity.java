/*
 * Lets the player pick one of three modes, each button tagged with its mode number. A tap plays a
 * click sound. It then either toasts that the mode is locked or starts GameActivity with the mode
 * as an extra. onResume repaints each button's background from the application's unlock state.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.SoundManager;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

/**
 * 模式选择：0 against steps, 1 against time, 2 endless.
 */
public class ModeActivity extends Activity {
	/**
	 * The array index is the mode number sent to GameActivity, so the order must stay 0 steps, 1
	 * time, 2 endless.
	 */
	private static final int[] BTN_IDS = { R.id.btn_mode0, R.id.btn_mode1, R.id.btn_mode2 };
	private XiaoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
		app = (XiaoApp) getApplicationContext();
		for (int mode = 0; mode < BTN_IDS.length; mode++) {
			Button btn = (Button) findViewById(BTN_IDS[mode]);
			btn.setTag(mode);
			btn.setOnClickListener(onClick);
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			SoundManager.getInstance().playGameSound(ModeActivity.this, 15);
			// onCreate set this tag as an Integer, so the unboxing cast holds for all three
			// buttons.
			int mode = (Integer) v.getTag();
			if (!app.isModeUnlocked(mode)) {
				Toast.makeText(ModeActivity.this, R.string.mode_locked, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(ModeActivity.this, GameActivity.class);
			intent.putExtra(GameActivity.EXTRA_MODE, mode);
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A game may have unlocked a mode since this screen was last shown.
		for (int mode = 0; mode < BTN_IDS.length; mode++) {
			findViewById(BTN_IDS[mode]).setBackgroundResource(
					app.isModeUnlocked(mode) ? R.drawable.btn_main_selector : R.drawable.btn_mode_locked);
		}
	}
}
