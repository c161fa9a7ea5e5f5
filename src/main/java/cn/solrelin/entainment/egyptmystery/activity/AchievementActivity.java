/*
 * Lists the achievements from three parallel resource arrays (titles, infos and coins), each
 * paired with its reached state from the application object. onCreate builds the entity list once.
 * The inner adapter then reads that list by position to fill recycled row views.
 */
package cn.solrelin.entainment.egyptmystery.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.entity.AchievementEntity;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.util.ArrayList;

/**
 * 成就榜：the five achievements, each with its title, what it asks, its coins and whether it is reached.
 */
public class AchievementActivity extends Activity {
	private final ArrayList<AchievementEntity> list = new ArrayList<AchievementEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
		XiaoApp app = (XiaoApp) getApplicationContext();
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.achieveTitle);
		String[] infos = res.getStringArray(R.array.achieveInfo);
		int[] coins = res.getIntArray(R.array.achieveCoin);
		// The titles array sets the count, so the info and coin arrays need at least as many
		// entries. Index i is also the achievement index passed to the application.
		for (int i = 0; i < titles.length; i++) {
			list.add(new AchievementEntity(titles[i], coins[i], app.getAchieveState(i), infos[i]));
		}
		((ListView) findViewById(R.id.lv_achieve)).setAdapter(new AchieveAdapter());
	}

	private class AchieveAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when the list has none to reuse, and every field is set
			// again below so no text from an old row stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(AchievementActivity.this).inflate(R.layout.achieve_item,
						parent, false);
			}
			// A state of 1 shows the done text and any other value the to-do text; coins show with
			// a leading plus, e.g. +50.
			AchievementEntity entity = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_achieve_title)).setText(entity.getsAchieveTitle());
			((TextView) convertView.findViewById(R.id.tv_achieve_info)).setText(entity.getsAchieveInfo());
			((TextView) convertView.findViewById(R.id.tv_achieve_coin)).setText("+" + entity.getiAchieveCoin());
			((TextView) convertView.findViewById(R.id.tv_achieve_state)).setText(
					entity.getiAchieveState() == 1 ? R.string.achieve_done : R.string.achieve_todo);
			return convertView;
		}
	}
}
