/*
 * Persists payment state in two private SharedPreferences files. One holds string records keyed by
 * item key; the other holds the current company code written by CommonFunc.connecChoose. Writes
 * use commit, which blocks until the file is stored.
 */
package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrelin.android.pay.connec.Item;

import java.util.Set;

public class PreferUtil {

	private static final String PREFER_FILE_PAY = "solrelin_pay_pay.src";

	private static final String PREFER_FILE_CHOOSE = "solrelin_pay_choose.src";

	private static final String PREFER_KEY_COMPANY = "cur_company";

	/**
	 * Removes the record only when the item's state is 1. The key is trimmed first, so it must
	 * match the name that was saved without surrounding spaces.
	 */
	public static void delete(Context context, Item item) {
		if (item.getState() == 1) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFER_FILE_PAY, Context.MODE_PRIVATE)
					.edit();
			editor.remove(item.getKey().trim());
			editor.commit();
		}
	}

	public static Set<String> getAllKey(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFER_FILE_PAY, Context.MODE_PRIVATE);
		return sp.getAll().keySet();
	}

	public static int getCurCompany(Context context) {
		// Falls back to the manifest default company until a choice has been saved.
		return context.getSharedPreferences(PREFER_FILE_CHOOSE, Context.MODE_PRIVATE).getInt(PREFER_KEY_COMPANY, CommonFunc.getDefaultCompany(context));
	}

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(PREFER_FILE_PAY, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void save(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFER_FILE_PAY, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveCurCompany(Context context, int company) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFER_FILE_CHOOSE, Context.MODE_PRIVATE)
				.edit();
		editor.putInt(PREFER_KEY_COMPANY, company);
		editor.commit();
	}
}
