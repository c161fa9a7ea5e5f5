/*
 * Runs the in-game shop screen. It has two tabs: one lists coin packs bought through EMPayManager,
 * and the other lists props paid for with the player's coins. onCreate builds both lists from
 * resource arrays and sizes every view from a 480 by 800 reference layout, then opens the tab
 * chosen by the "game" extra. One click listener serves the tab buttons and every row's buy
 * button, told apart by view tags, and iCurView says which list a row position belongs to. Coin
 * and prop balances live in the XiaoApp application object, and every purchase updates the footer
 * coin count.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrelin.android.pay.common.EMPayManager;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.entity.CoinEntity;
import cn.solrelin.entainment.egyptmystery.entity.PropEntity;
import cn.solrelin.entainment.egyptmystery.utils.Const;
import cn.solrelin.entainment.egyptmystery.utils.ShowAchieve;
import cn.solrelin.entainment.egyptmystery.utils.SoundManager;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.util.ArrayList;

public class ShopActivity extends Activity {
	ArrayList<CoinEntity> coinList;
	ArrayList<PropEntity> propList;
	CoinAdapter coinAdapter;
	PropsAdapter propAdapter;
	ListView lv_coin;
	ListView lv_props;
	/**
	 * Value of the "game" intent extra; 1 opens the prop tab and any other value, including the
	 * default 0, opens the coin tab.
	 */
	int state;
	Paint paint;
	Typeface type;
	/**
	 * Tab-button tags sit at 110 and above so onClick can tell them apart from row tags, which are
	 * list positions starting at 0.
	 */
	private static final int TAG_BTN_COIN = 110;
	private static final int TAG_BTN_PROP = 120;
	private static final int TAG_LV_COIN = 210;
	private static final int TAG_LV_PROP = 220;
	/**
	 * Row positions used as button tags; coin rows use 0 to 3 and prop rows use 0 to 4.
	 */
	private static final int TAG_POSITION0 = 0;
	private static final int TAG_POSITION1 = 1;
	private static final int TAG_POSITION2 = 2;
	private static final int TAG_POSITION3 = 3;
	private static final int TAG_POSITION4 = 4;
	ImageView img_btnbg;
	ImageView imgtitle;
	ImageView img_bg;
	ImageView imgbottombg;
	Button btn_coin,btn_props;
	Button btn_coinbg, btn_propsbg;
	TextView tv_coincount, tv_coincountbg;

	/**
	 * Which tab is showing: 1 for coins, 2 for props. It is set only by ClickCoin and ClickProp,
	 * and onClick reads it to decide what a row position means.
	 */
	int iCurView = 1;
	XiaoApp app;
	/**
	 * Static, so the toast throttle is shared by every instance of this activity in the process.
	 */
	private static long lastTime;

	private final int MSG_BUY_SUCCESS = 102;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity. A payment callback therefore reaches buyCoin and the views on
	 * that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_BUY_SUCCESS:
				buyCoin(msg.arg1);
				break;
			}
	
		}
	};

	/**
	 * Coins to credit for the pack last sent to payment; ChargeCoin sets it and the pay callback
	 * reads it when the result arrives.
	 */
	int iBuyCoinCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		app = (XiaoApp) getApplicationContext();
		Intent intent = getIntent();
		state = intent.getIntExtra("game", 0);
		// initData must run before initView because setting the adapters lets the lists call
		// getCount, which reads coinList and propList.
		initData();
		initView();
		// Runs after initView, since it writes into the footer text views that initView looks up.
		setCoinCount();
		if (state == 1) {
			ClickProp();
		} else {
			ClickCoin();
		}
	}
	private void initView() {
		// Each size below is a share of the real screen scaled from a 480 wide, 800 high design.
		// On a 720 by 1280 screen the title is 1280*134/800 = 214 pixels tall, and the tab strip
		// starts directly under it.
		type =  Typeface.createFromAsset(getAssets(), "fonts/Chalkboard.ttc"); 
		img_btnbg = (ImageView) findViewById(R.id.img_shop_btnbg);
		imgtitle = (ImageView) findViewById(R.id.img_shop_title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Const.iScreenWidth, (int)(Const.iScreenHeight*134/800f));
		imgtitle.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,(int)(Const.iScreenHeight*77/800f));
		params2.topMargin = (int)(Const.iScreenHeight*134/800f);
		img_btnbg.setLayoutParams(params2);
		img_bg = (ImageView)findViewById(R.id.img_shop_bg);
		btn_coin = (Button) findViewById(R.id.btn_coin);
		btn_props = (Button)findViewById(R.id.btn_prop);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				(int)(Const.iScreenWidth*165/480f), (int)(Const.iScreenHeight*77/800f));
		params3.topMargin = (int)(Const.iScreenHeight*134/800f);
		btn_coin.setLayoutParams(params3);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				(int)(Const.iScreenWidth*165/480f), (int)(Const.iScreenHeight*77/800f));
		params4.topMargin = (int)(Const.iScreenHeight*134/800f);
		// Puts the prop button flush with the right edge: on a 720 wide screen the width is 247,
		// so the left margin is 720 - 247 = 473.
		params4.leftMargin = Const.iScreenWidth - (int)(Const.iScreenWidth*165/480f);
		btn_props.setLayoutParams(params4);
		tv_coincountbg = (TextView)findViewById(R.id.tv_coinbg);
		tv_coincount = (TextView)findViewById(R.id.tv_coin);
		btn_coin.setTag(TAG_BTN_COIN);
		btn_props.setTag(TAG_BTN_PROP);
		lv_coin = (ListView) findViewById(R.id.lv_coin);
		lv_coin.setTag(TAG_LV_COIN);
		lv_props = (ListView) findViewById(R.id.lv_prop);
		lv_props.setTag(TAG_LV_PROP);
		
		btn_coin.setOnClickListener(onClick);
		btn_props.setOnClickListener(onClick);
		
		coinAdapter = new CoinAdapter();
		lv_coin.setAdapter(coinAdapter);
		lv_coin.setDividerHeight((int)(15*Const.fDensity));
		// List width follows density rather than screen width; at density 2 it is 580 pixels,
		// centred with a left margin of (720 - 580) / 2 = 70 on a 720 wide screen. Both lists
		// share the same box, and only one is visible at a time.
		int listwidth = (int)(290*Const.fDensity);
		int listheight = (int)(470*Const.iScreenHeight/800f);
		int listleft = (Const.iScreenWidth - listwidth)/2;
		int listtop = (int)(240*Const.iScreenHeight/800f);
		LayoutParams coinparams = new LayoutParams(listwidth,listheight);
		coinparams.leftMargin = listleft;
		coinparams.topMargin = listtop;
		lv_coin.setLayoutParams(coinparams);
		propAdapter = new PropsAdapter();
		lv_props.setAdapter(propAdapter);
		LayoutParams proparams = new LayoutParams(listwidth, listheight);
		proparams.leftMargin = listleft;
		proparams.topMargin = listtop;
		lv_props.setLayoutParams(proparams);
		lv_props.setDividerHeight((int)(15*Const.fDensity));
		
		imgbottombg = (ImageView) findViewById(R.id.img_shop_bottom_frame);
		// On a 720 by 1280 screen the bottom frame is 681 wide at left 19 and top 1164. The coin
		// count sits 216 pixels further right and 9 lower, at 235, 1173.
		int bottomwidth = (int)(454*Const.iScreenWidth/480f);
		int bottomheight = (int)(61*Const.iScreenHeight/800f);
		LayoutParams bottomparams = new LayoutParams(bottomwidth, bottomheight);
		int bottomleft = (Const.iScreenWidth - bottomwidth)/2;
		int bottomtop = (int)(728*Const.iScreenHeight/800f);
		bottomparams.leftMargin = bottomleft;
		bottomparams.topMargin = bottomtop;
		imgbottombg.setLayoutParams(bottomparams);
		int countbgwidth = (int)(165*Const.iScreenWidth/480f);
		int countbgheight = (int)(50*Const.iScreenHeight/800f);
		LayoutParams countbgparams = new LayoutParams(countbgwidth, countbgheight);
		int countbgleft = bottomleft+(int)(144*Const.iScreenWidth/480f);
		int countbgtop = bottomtop+(int)(6*Const.iScreenHeight/800f);
		countbgparams.leftMargin = countbgleft;
		countbgparams.topMargin = countbgtop;
		tv_coincountbg.setLayoutParams(countbgparams);
		// The count and its background view get identical boxes so they overlap exactly. The
		// background draws the same text with a stroke paint, which outlines the filled text drawn
		// on top.
		LayoutParams countparams = new LayoutParams(countbgwidth, countbgheight);
		countparams.leftMargin = bottomleft+(int)(144*Const.iScreenWidth/480f);
		countparams.topMargin = bottomtop+(int)(6*Const.iScreenHeight/800f);
		tv_coincount.setLayoutParams(countparams);
		tv_coincountbg.setTypeface(type);
		// getPaint returns the view's own paint, so setting a stroke style here changes how
		// tv_coincountbg draws. The paint field is just reused scratch.
		paint = tv_coincountbg.getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		tv_coincount.setTypeface(type);
		
	}
	
	private void setCoinCount(){
		// Both overlapping views must always show the same text, or the outline and the fill would
		// not line up.
		tv_coincountbg.setText(app.getTotalCoin()+"  ");
		tv_coincount.setText(app.getTotalCoin()+"  ");
	}

	/**
	 * Shows the toast only if more than a second has passed since the last request. lastTime is
	 * updated even when the toast is skipped, so a steady stream of requests less than a second
	 * apart keeps suppressing them.
	 */
	private void showToast(int resId) {
		long time = System.currentTimeMillis();
		if(time - lastTime > 1000L){
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		}
		lastTime = time;
		
	}

	/**
	 * Credits the coins through the application object, then refreshes the footer so it shows the
	 * new total.
	 */
	public void buyCoin(int coin) {
		app.buyCoin(coin);
		setCoinCount();
		showToast(R.string.shop_charge_success);
	}

	/**
	 * Maps a coin row position to the product id, unit price, coin amount and pay codes passed to
	 * EMPayManager. The case order must match the row order of coinList, which comes from the
	 * coinPrice and related arrays. A position outside 0 to 3 leaves the pay codes null, but
	 * onClick only passes 0 to 3.
	 */
	private void ChargeCoin(int pos) {
		int proid = 91002;
		int univalent = 200;
		
		int titleId_m = 0;
		String payCode_w = null;
		String payCode_m = null;
		String text_m = null;
		switch (pos) {
		case TAG_POSITION0:
			proid = 91002;
			univalent = 200;
			iBuyCoinCount = 300;
			payCode_w = getResources().getString(R.string.payCode_w2);
			payCode_m = getResources().getString(R.string.payCode2);
			break;
		case TAG_POSITION1:
			proid = 91003;
			univalent = 400;
			iBuyCoinCount = 650;
			payCode_w = getResources().getString(R.string.payCode_w3);
			payCode_m = getResources().getString(R.string.payCode3);
			break;
		case TAG_POSITION2:
			proid = 91004;
			univalent = 600;
			iBuyCoinCount = 1000;
			payCode_w = getResources().getString(R.string.payCode_w4);
			payCode_m = getResources().getString(R.string.payCode4);
			break;
		case TAG_POSITION3:
			proid = 91005;
			univalent = 800;
			iBuyCoinCount = 1500;
			payCode_w = getResources().getString(R.string.payCode_w5);
			payCode_m = getResources().getString(R.string.payCode5);
			break;
		}
		// The listener runs when EMPayManager reports a result. Results 1 and 4 count as success
		// and post MSG_BUY_SUCCESS with the coin amount, and every other result shows the failure
		// toast.
		EMPayManager.payAutoOperators(this, proid, univalent, payCode_w,
				payCode_m, titleId_m, text_m, false,
				new OnPayFinishListener() {
					
					public void onPayFinish(int result) {
						if (result == 1 || result == 4) {
							// 发送消息
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_BUY_SUCCESS;
							msg.arg1 = iBuyCoinCount;
							mHandler.sendMessage(msg);
						} else {
							showToast(R.string.shop_charge_fail);
						}
						
					}
				});
	}
	

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playGameSound(ShopActivity.this,
					15);
			// Tags of 110 and above are the tab buttons; lower tags are list positions
			if ((Integer)v.getTag()>=TAG_BTN_COIN){
				switch((Integer)v.getTag()){
				case TAG_BTN_COIN:
					ClickCoin();
					break;
				case TAG_BTN_PROP:
					ClickProp();
					break;
				}
			}else{
			// On the coin tab a row click starts a payment; on the prop tab the row's price is
			// taken from the balance.
			if (iCurView == 1) {
				int id = (Integer) v.getTag();
				if (id >= TAG_POSITION0
						&& id <= TAG_POSITION3) {
					ChargeCoin(id);
				}
			} else {
				switch ((Integer) v.getTag()) {
				case TAG_POSITION0:
				case TAG_POSITION1:
				case TAG_POSITION2:
				case TAG_POSITION3:
				case TAG_POSITION4:
					// The prop is added only if decreaseCoin succeeded, and notifyDataSetChanged
					// redraws the rows so the owned count for that position updates.
					if (decreaseCoin(propList.get((Integer) v.getTag())
							.getPrice())) {
						app.addProp((Integer) v.getTag());
						propAdapter.notifyDataSetChanged();
						showToast(R.string.shop_buy_succes);
					} else {
						showToast(R.string.shop_buy_fail);
					}
					break;
				}
			}
			}
		}

	};

	/**
	 * Returns whether app.castCoin accepted the cost; the footer is refreshed only when coins were
	 * actually spent.
	 */
	public boolean decreaseCoin(int cast) {
		if (app.castCoin(cast)) {
			setCoinCount();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Binds coinList to rows of coin_item. Each row's buy button is tagged with its position and
	 * shares the activity's onClick.
	 */
	private class CoinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coinList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CoinViewHolder holder;
			// Views are inflated only when there is no recycled row; the holder kept in the row's
			// tag skips the findViewById calls on reuse.
			if (convertView == null) {
				holder = new CoinViewHolder();
				convertView = LayoutInflater.from(ShopActivity.this).inflate(
						R.layout.coin_item, null);

				holder.img = (ImageView) convertView.findViewById(R.id.img_coin);
				holder.tv_pricebg = (TextView)convertView.findViewById(R.id.tv_coin_pricebg);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_coin_price);
				holder.tv_pricebg.setTypeface(type);
				paint = holder.tv_pricebg.getPaint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				holder.tv_price.setTypeface(type);
				holder.tv_introducebg = (TextView)convertView.findViewById(R.id.tv_coin_introducebg);
				holder.tv_controduce = (TextView) convertView
						.findViewById(R.id.tv_coin_introduce);
				holder.btn = (Button) convertView.findViewById(R.id.btn_buy_coin);
				convertView.setTag(holder);
			} else {
				holder = (CoinViewHolder) convertView.getTag();
			}
			// Data is bound on every call, including for recycled rows, so no text or tag from a
			// previous position stays behind.
			holder.img.setImageResource(coinList.get(position).getImgId());
			holder.tv_pricebg.setText(String.valueOf(coinList.get(position).getPrice()));
			holder.tv_price.setText(String.valueOf(coinList.get(position).getPrice()));
			holder.tv_introducebg.setText(coinList.get(position).getControduceId());
			holder.tv_controduce.setText(coinList.get(position).getControduceId());
			holder.btn.setTag(position);
			holder.btn.setOnClickListener(onClick);
			return convertView;
		}

	}

	/**
	 * Caches a coin row's child views; the pricebg and introducebg views hold the outline copies
	 * of the price and description text.
	 */
	private class CoinViewHolder {
		ImageView img;
		TextView tv_pricebg;
		TextView tv_price;
		TextView tv_introducebg;
		TextView tv_controduce;
		Button btn;
	}

	/**
	 * Same role for a prop row, with an extra pair of views for the owned count.
	 */
	private class PropViewHolder {
		ImageView img;
		TextView tv_pricebg;
		TextView tv_price;
		TextView tv_controduce;
		TextView tv_controducebg;
		TextView tv_propnum;
		TextView tv_propnumbg;
		Button btn;
	}

	/**
	 * Binds propList to rows of prop_item, showing the price, the description and how many of each
	 * prop the player owns.
	 */
	private class PropsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return propList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PropViewHolder holder;
			if (convertView == null) {
				holder = new PropViewHolder();
				convertView = LayoutInflater.from(ShopActivity.this).inflate(
						R.layout.prop_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img_prop);
				holder.tv_pricebg = (TextView) convertView.findViewById(R.id.tv_prop_pricebg);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_prop_price);
				holder.tv_pricebg.setTypeface(type);
				paint = holder.tv_pricebg.getPaint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				holder.tv_price.setTypeface(type);
				holder.tv_controducebg = (TextView)convertView.findViewById(R.id.tv_prop_introducebg);
				holder.tv_controduce = (TextView) convertView
						.findViewById(R.id.tv_prop_introduce);
				holder.tv_propnumbg = (TextView)convertView.findViewById(R.id.tvshoppropnumbg);
				holder.tv_propnum = (TextView)convertView.findViewById(R.id.tvshoppropnum);
				holder.tv_propnumbg.setTypeface(type);
				paint = holder.tv_propnumbg.getPaint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				holder.tv_propnum.setTypeface(type);
				holder.btn = (Button) convertView.findViewById(R.id.btn_buy_prop);
				convertView.setTag(holder);
			} else {
				holder = (PropViewHolder) convertView.getTag();
			}
			holder.img.setImageResource(propList.get(position).getImgId());
			holder.tv_pricebg.setText(String.valueOf(propList.get(position).getPrice()));
			holder.tv_price.setText(String.valueOf(propList.get(position).getPrice()));
			holder.tv_controduce.setText(propList.get(position).getControduceId());
			holder.tv_controducebg.setText(propList.get(position).getControduceId());
			// Owned counts come from the application object by 0-based position, while
			// isPropUnlocked below takes position + 1.
			holder.tv_propnumbg.setText(String.valueOf(app.getPropCount(position)));
			holder.tv_propnum.setText(String.valueOf(app.getPropCount(position)));
			// Props can be bought once mode 1 or 2 is unlocked, otherwise only props already unlocked
			if (!app.isModeUnlocked(1)&&!app.isModeUnlocked(2)){
				if (!app.isPropUnlocked(position+1)){
					holder.btn.setBackgroundResource(R.drawable.btn_buy_prop2);
					holder.btn.setOnClickListener(null); // a reused row must not keep an unlocked prop's buy
				}else{
					
					// Each branch that enables buying sets the tag and listener again, because a
					// recycled row may have had its listener removed.
					holder.btn.setBackgroundResource(R.drawable.btn_buyprop_selector);
					holder.btn.setTag(position);
					holder.btn.setOnClickListener(onClick);
				}
			}else{
				holder.btn.setBackgroundResource(R.drawable.btn_buyprop_selector);
				holder.btn.setTag(position);
				holder.btn.setOnClickListener(onClick);
			}
				
			return convertView;
		}

	}

	/**
	 * Builds four coin entries and one prop entry per propName item. The propCount, propControduce
	 * and propPrice arrays must be at least as long as propName, or indexing throws.
	 */
	private void initData() {
		coinList = new ArrayList<CoinEntity>();
		propList = new ArrayList<PropEntity>();
		Resources res = getResources();
		for (int i = 1; i < 5; i++) {
			// For single-digit i, "%01d" gives "coin1" to "coin4". getIdentifier returns 0 when no
			// drawable has that name.
			String sName = String.format("coin%01d", i);
			int iImgId = res.getIdentifier(sName, "drawable", getPackageName());
			CoinEntity coin = new CoinEntity(iImgId,
					res.getStringArray(R.array.coinName)[i - 1],
					res.getStringArray(R.array.coinControduce)[i - 1],
					res.getIntArray(R.array.coinPrice)[i - 1]);
			coinList.add(coin);
		}
		for (int i = 1; i <= res.getStringArray(R.array.propName).length; i++) {
			String sName = String.format("prop%01d", i);
			int iImgId = res.getIdentifier(sName, "drawable", getPackageName());
			PropEntity prop = new PropEntity(iImgId,
					res.getIntArray(R.array.propCount)[i - 1],
					res.getStringArray(R.array.propName)[i - 1],
					res.getStringArray(R.array.propControduce)[i - 1],
					res.getIntArray(R.array.propPrice)[i - 1]);
			propList.add(prop);
		}
	}

	/**
	 * Shows the prop list, dims the coin tab to grey and sets iCurView to 2, so later row clicks
	 * are read as prop purchases.
	 */
	protected void ClickProp() {
		lv_coin.setVisibility(View.GONE);
		lv_props.setVisibility(View.VISIBLE);
		btn_coin.setTextColor(0xff888888);
		btn_props.setTextColor(getResources().getColor(R.color.txtcolor));
		img_btnbg.setImageResource(R.drawable.img_shop_btnbg2);
		img_bg.setImageResource(R.drawable.bg_prop);
		iCurView = 2;
	}

	/**
	 * Mirror of ClickProp: shows the coin list and sets iCurView to 1, so row clicks start
	 * payments.
	 */
	protected void ClickCoin() {
		lv_coin.setVisibility(View.VISIBLE);
		lv_props.setVisibility(View.GONE);
		btn_coin.setTextColor(getResources().getColor(R.color.txtcolor));
		btn_props.setTextColor(0xff888888);
		img_btnbg.setImageResource(R.drawable.img_shop_btnbg1);
		img_bg.setImageResource(R.drawable.bg_coin);
		iCurView = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// finish is called on key down, and the event is still passed on to the superclass
		// afterwards.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pauses background sound 0; onResume starts the same track again.
		SoundManager.getInstance().pauseBgSound(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		SoundManager.getInstance().playBgSound(this, 0);
		// Each time the screen returns to the front, this activity is handed to ShowAchieve's
		// shared instance.
		ShowAchieve.getInstance(getApplicationContext()).getAct(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
