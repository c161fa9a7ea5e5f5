package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

/**
 * 排行榜：the ranking page, with the stored player name and the endless high score in its address.
 */
public class RankingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoApp app = (XiaoApp) getApplicationContext();
		WebView web = new WebView(this);
		setContentView(web);
		// The name is stored URL-encoded, so it goes into the address as it is.
		web.loadUrl(getString(R.string.ranking_url, app.getCurPlayer(), app.getHighestScoreInEndless()));
	}
}
