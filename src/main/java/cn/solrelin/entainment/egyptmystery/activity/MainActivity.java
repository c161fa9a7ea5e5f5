/*
 * Runs the game's main menu screen. onCreate reads the shared XiaoApp state, lays out the buttons
 * and three looping frame animations scaled to the screen, and then starts the billing SDK and a
 * version check. One click listener sends each button to its case by its integer tag: menu buttons
 * open other activities, the music button toggles sound, and the ranking button opens either a
 * locked-mode reminder or a name-entry panel. The flags bRemainder and bEncoding record which
 * overlay is open and decide which clicks and Back presses take effect. onResume and onPause start
 * and stop the animations and background sound.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrelin.android.pay.mmbilling.EMMMBillingManager;
import cn.solrelin.checkversion.CheckVersion;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.Const;
import cn.solrelin.entainment.egyptmystery.utils.SoundManager;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页
 * 
 */
public class MainActivity extends Activity
{
	/** 主菜单——开始按钮事件标识 */
	private final int TAG_BTN_PLAY = 101;
	/** 主菜单——排行榜按钮事件标识 */
	private final int TAG_BTN_RANKING = 102;
	/** 主菜单——游戏规则按钮事件标识 */
	private final int TAG_BTN_GUIDE = 103;
	/** 主菜单——成就榜按钮事件标识 */
	private final int TAG_BTN_ACHIEVE = 104;
	/** 主菜单——音乐按钮事件标识 */
	private final int TAG_BTN_MUSIC = 111;
	/** 主菜单——商城按钮事件标识 */
	private final int TAG_BTN_SHOP = 112;
	/** 排行榜——提交名字按钮事件标识 */
	private final int TAG_BTN_SUBMIT = 201;
	/** 排行榜未解锁提示——确定按钮事件标识 */
	private final int TAG_BTN_REMAINDER_SURE = 301;

	/**
	 * Allows one activity launch per visit to this screen: set to 1 on the first launch and reset
	 * to 0 in onResume, so a second quick tap before the new activity covers this one is ignored.
	 */
	private int iCount;
	/**
	 * True only between onResume and onPause, so the Back key is handled only while this screen is
	 * in the foreground.
	 */
	private boolean bBackClickable;
	/**
	 * True while the "ranking locked" reminder overlay is shown.
	 */
	private boolean bRemainder;
	
	private RelativeLayout rlencode;
	private RelativeLayout rlremainder;
	private Button btn_music;
	/** EditText控件，排行榜页面用来输入名字的输入框 */
	private EditText edit;
	/**
	 * Name read from XiaoApp at creation; the name box is reset to it when an entered name is
	 * rejected.
	 */
	private String encodedPlayerName;
	/** 系统背景音是否开启 */
	private boolean bMusicFlag = true;
	/**
	 * True while the name-entry panel (rlencode) is shown.
	 */
	private boolean bEncoding;
	/** 首页所用到的图片动画 */
	AnimationDrawable adCircle;
	AnimationDrawable adLeft;
	AnimationDrawable adRight;

	/** 排行榜锁图标 */
    private ImageView imgvlock;
	
	/** 全局变量储存播放状态，排行榜是否上锁等**/
	XiaoApp app;
	
	Typeface type;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (XiaoApp) getApplicationContext();
		encodedPlayerName = app.getCurPlayer();
		initView();
		EMMMBillingManager.getInstance().init(this);//初始化支付SDK
		
		CheckVersion cv = new CheckVersion(this);
		cv.Check();
	}
	/** View的监听，为各个按钮的点击提供事件监听 */
	
    View.OnClickListener onClick = new View.OnClickListener()
    {
    	// One Intent field shared by every case of the listener; each launch replaces it.
    	Intent intent = null;
    	
		public void onClick(View v)
		{
			// 弹出层显示时，只响应弹出层上的按钮
			if ((bRemainder || bEncoding)&& (Integer) v.getTag() < TAG_BTN_SUBMIT)
			{
				return;
			}
	        // Sound
			SoundManager.getInstance().playGameSound(MainActivity.this, 15);
			switch ((Integer) v.getTag())
			{
			case TAG_BTN_PLAY:
				// Same guard in each launching case: for example, two fast taps on Play give
				// iCount 0 then 1, so only one ModeActivity starts.
				if (iCount == 0)
				{
					iCount++;
					intent = new Intent(MainActivity.this, ModeActivity.class);
					startActivity(intent);
				}
				break;
			case TAG_BTN_MUSIC:
				bMusicFlag = !bMusicFlag; // 设置按钮的实际效果
				app.setMusicFlag(bMusicFlag);
				setMusicState(); // 设置按钮的视觉效果
				break;
			case TAG_BTN_RANKING:
				// Ranking needs mode 2 unlocked. Otherwise the reminder is shown and the menu
				// buttons are made unclickable until its OK button or Back closes it.
				if(!app.isModeUnlocked(2))
				{
					bRemainder = true;
					rlremainder.setVisibility(View.VISIBLE);
					setBtnClickable(false);
				}
				else
				{
					setScore();
					rlencode.setVisibility(View.VISIBLE);
					// Unlike the reminder, the name panel does not disable the menu buttons; the
					// tag check at the top of this listener blocks them instead.
					edit.setFocusable(true);
					bEncoding = true;
				}
				break;
			case TAG_BTN_GUIDE:
				if (iCount == 0)
				{
					iCount++;
					intent = new Intent(MainActivity.this, HelpActivity.class);
					startActivity(intent);
				}
				break;
			case TAG_BTN_ACHIEVE:
				if (iCount == 0)
				{
					iCount++;
					intent = new Intent(MainActivity.this,
							AchievementActivity.class);
					startActivity(intent);
				}
				break;
			case TAG_BTN_SHOP:
				if (iCount == 0)
				{
					iCount++;
					intent = new Intent(MainActivity.this, ShopActivity.class);
					startActivity(intent);
				}
				break;
			case TAG_BTN_SUBMIT:
				// A name must be 1 to 8 characters. An empty or longer name shows a toast and puts
				// back the name read at creation; a valid one is submitted at most once per visit.
				if (edit.getText().toString().equals(""))
				{
					Toast.makeText(MainActivity.this, R.string.encodenull,
							Toast.LENGTH_SHORT).show();
					edit.setText(encodedPlayerName);
				}
				else if(edit.getText().toString().length() > 8)
				{
					Toast.makeText(MainActivity.this, R.string.encodefull,
							Toast.LENGTH_SHORT).show();
					edit.setText(encodedPlayerName);
				}
				else
				{
					if (iCount == 0)
					{
						iCount++;
						submiting();
					}
				}
				break;
			case TAG_BTN_REMAINDER_SURE:
				// Undoes what the locked-ranking case set: hides the reminder and makes the menu
				// buttons clickable again.
				bRemainder = false;
				rlremainder.setVisibility(View.GONE);
				setBtnClickable(true);
				break;
			}
		}
	};

	/** 保存玩家名字并打开排行榜页面 */
	protected void submiting()
	{
		// Stays empty if encoding fails, so an empty name would be stored in that case.
		String str = "";
		try
		{
			// URL-encodes the name as UTF-8 before storing it, so spaces and non-ASCII characters
			// become escapes. For example, "a b" is stored as "a+b".
			str = URLEncoder.encode(edit.getText().toString(), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		app.setPlayerName(str);
		Intent intent = new Intent(this, RankingActivity.class);
		startActivity(intent);
		// Hides the panel and clears bEncoding after starting RankingActivity, so the panel is
		// closed when the user returns here.
		rlencode.setVisibility(View.GONE);
		bEncoding = false;
	}
	
	//软键盘完成事件监听
	TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener()
	{ 
    	
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{ 
		    // Only the keyboard's Done action is handled here; any other editor action falls
		    // straight to the return.
		    if (EditorInfo.IME_ACTION_DONE == actionId)
		    {
		    	 // The keyboard Done action takes the same 1 to 8 characters as the submit button.
		    	 if (edit.getText().toString().equals(""))
					{
						Toast.makeText(MainActivity.this, R.string.encodenull,
								Toast.LENGTH_SHORT).show();
		    		 	edit.setText(encodedPlayerName);
					}
					else if(edit.getText().toString().length() > 8)
					{
						Toast.makeText(MainActivity.this, R.string.encodefull,
								Toast.LENGTH_SHORT).show();
						edit.setText(encodedPlayerName);
					}
					else
					{
				    	String str = "";
						try
						{
							str = URLEncoder.encode(edit.getText().toString(), "utf-8");
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
						app.setPlayerName(str);
						Intent intent = new Intent(MainActivity.this, RankingActivity.class);
						startActivity(intent);
						rlencode.setVisibility(View.GONE);
						bEncoding = false;
					}
		    } 
		    // Returns false even after handling Done, so the action is never reported as consumed.
		    return false; 
		} 
	}; 
	
	/** 初始化主菜单中的按钮文字、图片等资源 */
	private void initView()
	{
		type = Typeface.createFromAsset(getAssets(), "fonts/Chalkboard.ttc");
		/** 获取屏幕的宽、高、分辩率。 */
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size is stored in the static Const fields so that other code reading Const gets
		// the same values.
		Const.iScreenWidth = display.getWidth();
		Const.iScreenHeight = display.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Const.fDensity = dm.density;

		// 根据屏幕宽高设置按钮大小、位置等
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Positions are set against a 480x800 reference layout. On a 720x1280 screen, the top
		// margin is 1280*465/800 = 744 and the left margin is 720*152/480 = 228.
		btnParams.topMargin = (int) (Const.iScreenHeight * 465 / 800f);
		btnParams.leftMargin = (int) (Const.iScreenWidth * 152 / 480f);
		Button btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setLayoutParams(btnParams);
		btn_play.setTag(TAG_BTN_PLAY);
		btn_play.setOnClickListener(onClick);

		Button btn_achieve = (Button) findViewById(R.id.btn_achieve);
		btn_achieve.setTag(TAG_BTN_ACHIEVE);
		btn_achieve.setOnClickListener(onClick);

		Button btn_ranking = (Button) findViewById(R.id.btn_ranking);
		btn_ranking.setTag(TAG_BTN_RANKING);
		btn_ranking.setOnClickListener(onClick);

		Button btn_guide = (Button) findViewById(R.id.btn_guide);
		btn_guide.setTag(TAG_BTN_GUIDE);
		btn_guide.setOnClickListener(onClick);

		btn_music = (Button) findViewById(R.id.btn_music);
		btn_music.setTag(TAG_BTN_MUSIC);
		btn_music.setOnClickListener(onClick);

		Button btn_shop = (Button) findViewById(R.id.btn_shop);
		btn_shop.setTag(TAG_BTN_SHOP);
		btn_shop.setOnClickListener(onClick);

		// 设置按钮具体样式
		bMusicFlag = app.getMusicFlag();// 上次保存的音乐按钮的状态

		SoundManager.getInstance().loadResouse(this); // 加载音效
		
		if (bMusicFlag)
		{
			btn_music.setBackgroundResource(R.drawable.btn_music_on_selector);
		}
		else
		{
			btn_music.setBackgroundResource(R.drawable.btn_music_off_selector);
		}

		/**主界面圆形动画参数设置**/
		ImageView img_circle = (ImageView) findViewById(R.id.imgv_main_circle);
		// On a 720x1280 screen, the circle is 720*235/480 = 352 (cast down from 352.5) wide and
		// 1280*203/800 = 324 high. The left margin of (720-352)/2 = 184 centres it.
		int width = (int) (Const.iScreenWidth * 235 / 480f);
		int height = (int) (Const.iScreenHeight * 203 / 800f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.leftMargin = (Const.iScreenWidth - width) / 2;
		params.topMargin = (int) (Const.iScreenHeight * 258 / 800f);
		img_circle.setLayoutParams(params);
		img_circle.setBackgroundResource(R.anim.anim_cicle);
		adCircle = (AnimationDrawable) img_circle.getBackground();
		adCircle.setOneShot(false);
		
		/**左边火焰动画参数设置**/
		ImageView img_fire_left = (ImageView) findViewById(R.id.imgv_fire_left);
		// The left fire's negative left margin pushes part of it past the left edge of the screen.
		width = (int) (Const.iScreenWidth * 166 / 480f);
		height = (int) (Const.iScreenHeight * 200 / 800f);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				width, height);
		params1.leftMargin = -(int) (Const.iScreenWidth * 40 / 480f);
		params1.topMargin = (int) (Const.iScreenHeight * 504 / 800f);
		img_fire_left.setLayoutParams(params1);
		img_fire_left.setBackgroundResource(R.anim.anim_fire);
		adLeft = (AnimationDrawable) img_fire_left.getBackground();
		adLeft.setOneShot(false);
		
		/**右边火焰动画参数设置**/
		ImageView img_fire_right = (ImageView) findViewById(R.id.imgv_fire_right);
		// The right fire reuses the width and height just computed for the left fire, so both
		// flames are the same size.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				width, height);
		params2.topMargin = (int) (Const.iScreenHeight * 504 / 800f);
		params2.rightMargin = -(int) (Const.iScreenWidth * 36 / 480f);
		params2.leftMargin = (int) (Const.iScreenWidth * 350 / 480f);
		img_fire_right.setLayoutParams(params2);
		img_fire_right.setBackgroundResource(R.anim.anim_fire);
		adRight = (AnimationDrawable) img_fire_right.getBackground();
		adRight.setOneShot(false);

		imgvlock = (ImageView)findViewById(R.id.imgvrankinglock);
		
		rlremainder=(RelativeLayout)findViewById(R.id.rlremainder);
		Button btn_remainder_sure = (Button) findViewById(R.id.btnremainder);
		btn_remainder_sure.setTag(TAG_BTN_REMAINDER_SURE);
		btn_remainder_sure.setOnClickListener(onClick);
		
		// Sets the lock icon and the ranking button's look. onResume calls it again, so unlocking
		// mode 2 elsewhere shows here on return.
		upDateRanking();
		
		// Draws the score as an outline view under a plain view, with a 2-pixel stroke.
		initTypeFace(R.id.tv_encode_scoreback,R.id.tv_encode_score,2);
		
		rlencode = (RelativeLayout) findViewById(R.id.rlencode);
		edit = (EditText) findViewById(R.id.editname);
		edit.setTextColor(getResources().getColor(R.color.txtblack));
		
		edit.setOnEditorActionListener(editListener);
		// Fills the name box with the current player name before the panel is first shown.
		edit.setText(app.getCurPlayer());
		edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		setScore();

		// 提交按钮
		Button btn_submit = (Button) findViewById(R.id.btnsubmit);
		btn_submit.setTag(TAG_BTN_SUBMIT);
		btn_submit.setOnClickListener(onClick);
	}
	
	/**
	 * Called from initView and again on every onResume, so it must run only after imgvlock has
	 * been found.
	 */
	protected void upDateRanking() {
		
		if(app.isModeUnlocked(2))
		{
			//启用排行按钮
			setRankable();
		}
		else
		{
			setRankunable();
		}
		
	}
	
	/**
	 * Expects both views to show the same text (setScore writes the same text to both). The back
	 * view's paint is switched to stroke, so it draws only the glyph outlines of the given width
	 * around the front view's filled text.
	 */
	private void initTypeFace(int backid, int id, int strokeWidth) {
		TextView tvback = ((TextView)findViewById(backid));
		TextView tv = ((TextView)findViewById(id));
		
		Paint paint = tvback.getPaint(); 
		paint.setStyle(Paint.Style.STROKE);//设置空心
		paint.setStrokeWidth(strokeWidth);
		
		tvback.setTypeface(type);
		tv.setTypeface(type);
	}
	private void setBtnClickable(boolean flag)
	{
		Button btnPlay = (Button) findViewById(R.id.btn_play);
		btnPlay.setClickable(flag);
		
		Button btnRanking = (Button) findViewById(R.id.btn_ranking);
		btnRanking.setClickable(flag);
		
		Button btnGuide = (Button) findViewById(R.id.btn_guide);
		btnGuide.setClickable(flag);
		
		Button btnAchieve = (Button) findViewById(R.id.btn_achieve);
		btnAchieve.setClickable(flag);
		
		Button btnMusic = (Button) findViewById(R.id.btn_music);
		btnMusic.setClickable(flag);
		
		Button btnShop = (Button) findViewById(R.id.btn_shop);
		btnShop.setClickable(flag);
	}
	/**
	 * Shows the ranking button with its pressed image and the lock icon while mode 2 is locked.
	 */
	private void setRankunable()
	{
		Button btnRanking = (Button) findViewById(R.id.btn_ranking);
		btnRanking.setBackgroundResource(R.drawable.btn_main_rank_pressed);
		imgvlock.setVisibility(View.VISIBLE);
	}
	private void setRankable()
	{
		Button btnRanking = (Button) findViewById(R.id.btn_ranking);
		btnRanking.setBackgroundResource(R.drawable.btn_rank_selector);
		imgvlock.setVisibility(View.GONE);
	}
	/**
	 * Writes the endless-mode best score to both the outline view and the fill view so they stay
	 * aligned.
	 */
	private void setScore()
	{
		TextView tvback = ((TextView)findViewById(R.id.tv_encode_scoreback));
		TextView tv = ((TextView)findViewById(R.id.tv_encode_score));
		
		tvback.setText(String.valueOf(app.getHighestScoreInEndless()));
		tv.setText(String.valueOf(app.getHighestScoreInEndless()));
	}
	/**
	 * 设置音乐按钮状态以及是否播放背景音乐
	 */
	private void setMusicState()
	{
		// Called after bMusicFlag has been flipped and saved to XiaoApp; it updates the button
		// image and starts or pauses background track 0 to match.
		if (bMusicFlag)
		{
			btn_music.setBackgroundResource(R.drawable.btn_music_on_selector);
			SoundManager.getInstance().playBgSound(this, 0);
		}
		else
		{
			btn_music.setBackgroundResource(R.drawable.btn_music_off_selector);
			SoundManager.getInstance().pauseBgSound(0);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cleared here so the Back key does nothing while another activity covers this one.
		bBackClickable = false;
		SoundManager.getInstance().pauseBgSound(0);
		stopAnim();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resets the one-launch guard now that the user is back on this screen.
		iCount = 0;
		bBackClickable = true;
		
		startAnim();
		upDateRanking();
		
		SoundManager.getInstance().playBgSound(this, 0);
	}

	/*
	 * 按下返回键的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean result = false;
	  
	    // The ACTION_DOWN block has no break of its own. A key-down that is not a handled Back
	    // press falls through to default and goes to the superclass.
	    switch(event.getAction())
	    {
	    case KeyEvent.ACTION_DOWN:
	    {
	    	// 返回键按下时，退出程序
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && bBackClickable)
	        {
	        	// Back closes an open overlay before it exits the game, with the reminder checked
	        	// first. The break leaves result false.
	        	if(bRemainder)
	        	{
	        		rlremainder.setVisibility(View.GONE);
	                setBtnClickable(true);
	                bRemainder = false;
	                break;
	        	}
	        	if (bEncoding)
				{
	        		rlencode.setVisibility(View.GONE);
					bEncoding = false;
					break;
				}
	        	//退出游戏，停止播放游戏中的所有音
				SoundManager.getInstance().stopAllSound();
	            // With neither overlay open, Back stops all sound and ends the whole process, not
	            // only this activity.
	            System.exit(0);   
	        }
	    }
	    default:
	        result = super.onKeyDown(keyCode, event);
	        break;
	    }
	   
	    return result;
	}
	
	 //开始动画
		private void startAnim()
		{
			// Paired with stopAnim in onPause. The three AnimationDrawables are created in
			// initView, so onCreate has to run before this.
			adCircle.start();
			adLeft.start();
			adRight.start();
		}
	
	//停止动画
	private void stopAnim()
	{
		adCircle.stop();
		adLeft.stop();
		adRight.stop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the animation references once the activity is destroyed. Neither startAnim nor
		// stopAnim may run after this point.
		adCircle = null;
		adLeft = null;
		adRight = null;
	}
}
