/*
 * Runs one game screen for the mode passed in the intent. onCreate loads the levels and sizes one
 * square tile from the first board and the screen. It scales every bitmap to that tile, puts the
 * GameViewCanvas beneath the layout's views and builds the prop bar. The canvas reads the public
 * bitmaps and calls updateInfo and updateProps. mHandler moves each ended animation on to the next
 * stage and finally to showResult. Level progress, coins, props and unlocks live in the XiaoApp
 * application object.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.entity.LevelEntity;
import cn.solrelin.entainment.egyptmystery.utils.Const;
import cn.solrelin.entainment.egyptmystery.utils.SoundManager;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 游戏界面：the board of the chosen mode, its level, score and limit, the props and the result.
 */
public class GameActivity extends Activity {
	/**
	 * ModeActivity sets this extra; a missing value falls back to mode 0.
	 */
	public static final String EXTRA_MODE = "mode";

	public Bitmap bmpAchieve, bmpWin, bmpLose, bmpTimeUp, bmpStepUp, bmpHelper;
	public Bitmap bmpFrame_lt, bmpFrame_lb, bmpFrame_rt, bmpFrame_rb;
	public Bitmap bmpFrame_lt_inner, bmpFrame_lb_inner, bmpFrame_rt_inner, bmpFrame_rb_inner;
	/** The two layer shades, the treasures (id 1 up), the six gems and their skill gems. */
	public Bitmap[] bmpBgSprites, bmpBaoShiSprites, bmpSprites, bmpSkillSprites;

	public GameViewCanvas mCanvas;
	private XiaoApp app;
	private ArrayList<LevelEntity> levels;
	private int iMode;
	private int iLevel;
	private TextView tvLevel, tvScore, tvLeft;
	private final TextView[] tvProps = new TextView[5];
	private View llResult;

	/**
	 * Each message code hands the end of one animation to the next stage; other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3001: // the result animation ended
				showResult();
				break;
			case 3002: // the time-up or step-up animation ended
				mCanvas.startResult();
				break;
			case 3003: // the achievement animation ended
				mCanvas.achieveFinished();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		app = (XiaoApp) getApplicationContext();
		iMode = getIntent().getIntExtra(EXTRA_MODE, 0);
		try {
			levels = LevelEntity.load(this);
		} catch (IOException e) {
			throw new IllegalStateException("assets/levels.txt can't be read", e);
		}
		int[][] cells = levels.get(0).cells;
		// The tile fits the board's width with one tile to spare, and its height into three fifths
		// of the screen. E.g. a 720x1280 screen and a board of 9 cols by 8 rows gives min(720/9,
		// 1280*3/5/9) = min(80, 85) = 80.
		int tile = Math.min(Const.iScreenWidth / (cells[0].length + 1), Const.iScreenHeight * 3 / 5 / cells.length);
		// The canvas reads the tile size from these shared static fields, so they must be set
		// before the bitmaps and the canvas are made.
		Const.iBgSpriteWidth = tile;
		Const.iBgSpriteHeight = tile;
		loadBitmaps(tile);

		// At index 0 the canvas is drawn first, so the layout's info, prop and result views sit on
		// top of it.
		mCanvas = new GameViewCanvas(this);
		((FrameLayout) findViewById(R.id.fl_game)).addView(mCanvas, 0);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvScore = (TextView) findViewById(R.id.tv_score);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		llResult = findViewById(R.id.ll_result);

		LinearLayout llProps = (LinearLayout) findViewById(R.id.ll_props);
		for (int i = 0; i < tvProps.length; i++) {
			FrameLayout item = new FrameLayout(this);
			ImageView img = new ImageView(this);
			// Icons are looked up by name, prop1 to prop5, so the drawables must follow that
			// pattern.
			img.setImageResource(getResources().getIdentifier("prop" + (i + 1), "drawable", getPackageName()));
			item.addView(img, new FrameLayout.LayoutParams(tile, tile));
			tvProps[i] = new TextView(this);
			tvProps[i].setTextColor(getResources().getColor(R.color.txtcolor));
			item.addView(tvProps[i], new FrameLayout.LayoutParams(tile, tile, Gravity.BOTTOM | Gravity.RIGHT));
			// The tag is the prop index 0 to 4, read back in the click handler's default case.
			item.setTag(i);
			item.setOnClickListener(onClick);
			llProps.addView(item, i, new LinearLayout.LayoutParams(0, tile, 1));
		}
		findViewById(R.id.btn_game_shop).setOnClickListener(onClick);
		findViewById(R.id.btn_result_next).setOnClickListener(onClick);
		findViewById(R.id.btn_result_back).setOnClickListener(onClick);
		startGame();
	}

	/**
	 * Finds a drawable by name and scales it, with filtering, to the given size in pixels.
	 */
	private Bitmap load(String name, int width, int height) {
		int id = getResources().getIdentifier(name, "drawable", getPackageName());
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), width, height, true);
	}

	private Bitmap[] loadAll(String name, int count, int tile) {
		Bitmap[] bitmaps = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			bitmaps[i] = load(name + (i + 1), tile, tile);
		}
		return bitmaps;
	}

	private void loadBitmaps(int tile) {
		bmpSprites = loadAll("gem", 6, tile);
		bmpSkillSprites = loadAll("skill", 6, tile);
		bmpBaoShiSprites = loadAll("baoshi", 3, tile);
		bmpBgSprites = loadAll("layer", 2, tile);
		// Frame corners take a quarter tile, e.g. 20 px for an 80 px tile.
		int frame = tile / 4;
		bmpFrame_lt = load("frame_lt", frame, frame);
		bmpFrame_lb = load("frame_lb", frame, frame);
		bmpFrame_rt = load("frame_rt", frame, frame);
		bmpFrame_rb = load("frame_rb", frame, frame);
		bmpFrame_lt_inner = load("frame_lt_inner", frame, frame);
		bmpFrame_lb_inner = load("frame_lb_inner", frame, frame);
		bmpFrame_rt_inner = load("frame_rt_inner", frame, frame);
		bmpFrame_rb_inner = load("frame_rb_inner", frame, frame);
		bmpHelper = load("helper", tile / 3, tile / 3);
		// Banners take three quarters of the screen width: on a 720 px screen they are 540 px
		// wide, the achievement one 135 px high and the rest 180 px.
		int width = Const.iScreenWidth * 3 / 4;
		bmpAchieve = load("anim_achieve", width, width / 4);
		bmpWin = load("anim_win", width, width / 3);
		bmpLose = load("anim_lose", width, width / 3);
		bmpTimeUp = load("anim_timeup", width, width / 3);
		bmpStepUp = load("anim_stepup", width, width / 3);
	}

	/** Starts the mode at its current level; endless plays the first board bare. */
	private void startGame() {
		// Endless always uses the first board; the other modes resume at the level stored for
		// them.
		iLevel = iMode == 2 ? 0 : app.getLevel(iMode);
		LevelEntity level = levels.get(iLevel);
		mCanvas.start(iMode, iMode == 2 ? level.endless() : level);
		llResult.setVisibility(View.GONE);
		updateProps();
	}

	/**
	 * The canvas calls this after each change; mode 0 shows steps left and the timed modes show
	 * seconds left.
	 */
	public void updateInfo() {
		tvLevel.setText(iMode == 2 ? getString(R.string.game_endless) : getString(R.string.game_level, iLevel + 1));
		tvScore.setText(getString(R.string.game_score, mCanvas.getScore()));
		tvLeft.setText(iMode == 0 ? getString(R.string.game_steps, mCanvas.getStepsLeft())
				: getString(R.string.game_time, mCanvas.getSecondsLeft()));
	}

	public void updateProps() {
		for (int i = 0; i < tvProps.length; i++) {
			tvProps[i].setText(String.valueOf(app.getPropCount(i)));
		}
	}

	/** The result: a win adds score / 100 coins and moves the mode to its next level, or unlocks the next mode. */
	private void showResult() {
		// E.g. a score of 2350 gives 23 coins, since integer division drops the rest; a loss gives
		// 0.
		int coins = 0;
		if (mCanvas.isWin()) {
			coins = mCanvas.getScore() / 100;
			app.addCoin(coins);
			// Before the last level the mode moves on; after the last one the next mode unlocks
			// instead (mode 1 unlocks 2). Endless changes neither.
			if (iMode != 2 && iLevel < levels.size() - 1) {
				app.setLevel(iMode, iLevel + 1);
			} else if (iMode != 2) {
				app.unlockMode(iMode + 1);
			}
		}
		((TextView) findViewById(R.id.tv_result_title)).setText(mCanvas.isWin() ? R.string.result_win
				: R.string.result_lose);
		((TextView) findViewById(R.id.tv_result_score)).setText(getString(R.string.result_score, mCanvas.getScore()));
		((TextView) findViewById(R.id.tv_result_coin)).setText(getString(R.string.result_coin, coins));
		llResult.setVisibility(View.VISIBLE);
	}

	private void openShop() {
		Intent intent = new Intent(this, ShopActivity.class);
		intent.putExtra("game", 1);
		startActivity(intent);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			SoundManager.getInstance().playGameSound(GameActivity.this, 15);
			switch (v.getId()) {
			case R.id.btn_game_shop:
				openShop();
				break;
			case R.id.btn_result_next:
				// Restarts at the level stored now: the next one after a win, since showResult has
				// already advanced it, and the same one after a loss.
				startGame();
				break;
			case R.id.btn_result_back:
				finish();
				break;
			default: // a prop; with none left, the shop
				int index = (Integer) v.getTag();
				if (app.getPropCount(index) == 0) {
					openShop();
				} else {
					// useProp either acts at once or leaves the canvas waiting for a tapped gem;
					// the count is taken only once the prop takes effect.
					mCanvas.useProp(index);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Props may have been bought in the shop meanwhile, so the counts refresh on every return.
		updateProps();
		// The canvas frame loop runs only between resume and pause, so no frames are computed
		// while the screen is hidden.
		mCanvas.resume();
		SoundManager.getInstance().playBgSound(this, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCanvas.pause();
		SoundManager.getInstance().pauseBgSound(0);
	}
}
