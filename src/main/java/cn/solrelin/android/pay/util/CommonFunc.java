/*
 * Static helpers for the payment layer that read ids, channel codes and SDK versions from the
 * app's manifest meta-data, identify the device and app, and ask a remote switch service which
 * company code to use. connecChoose ties them together: it builds a request path from getDeviceID,
 * getAppKey, getAppVersion, getDefaultCompany and the per-company getters, parses the XML reply,
 * and stores the chosen code through PreferUtil. Company codes are plain ints from 1000 to 1008,
 * and each per-company getter returns null for a code its switch does not list.
 */
package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.choose.ChooseItem;
import cn.solrelin.android.pay.choose.ChooseRssKeywordParser;

import com.bx.pay.Env;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CommonFunc {

	/**
	 * Returns true only when an active network exists and is connected; a null active network
	 * gives false.
	 */
	public static boolean checkConnected(Context appContext) {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * 计费点询
	 */
	public static void connecChoose(final Context context) {
		// Opens a blocking HTTP connection, so callers must run this off the UI thread. Parse and
		// I/O failures are only printed, which leaves the stored company unchanged.
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();

			SAXParser parser = factory.newSAXParser();

			XMLReader xmlReader = parser.getXMLReader();
			// do not resolve external entities from the downloaded document
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			ChooseRssKeywordParser chooseRssKeywordParser = new ChooseRssKeywordParser();
			xmlReader.setContentHandler(chooseRssKeywordParser);

			int defaultCompany = getDefaultCompany(context);
			String path = String.format("http://pay.example/switch/%s/%s/%s/%d/%d/%s/%s", getDeviceID(context), getAppKey(context), context.getPackageName(), getAppVersion(context), defaultCompany, CommonFunc.getAppKeyByCompany(context, defaultCompany), CommonFunc.getChannelIDByCompany(context, defaultCompany));

			URL url = new URL(format(path));
			InputStream is = url.openStream();

			PayLog.v(context, path);
			xmlReader.parse(new InputSource(is));

			ChooseItem item = chooseRssKeywordParser.getItem();
			// No item, or status 0, falls back to the manifest default. Status 1 switches to the
			// returned code only if isExsit finds its manifest id. Any other status keeps the
			// current choice.
			if (item == null) {
				PreferUtil.saveCurCompany(context, getDefaultCompany(context));
			} else {
				if (item.getStatus() == 0) {
					PreferUtil.saveCurCompany(context, getDefaultCompany(context));
				} else if (item.getStatus() == 1) {
					if (isExsit(context, item.getTitle())) {
						PreferUtil.saveCurCompany(context, item.getTitle());
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Escapes only ? and space, so "a b?c" becomes "a%20b%3Fc"; other reserved characters and an
	 * existing % pass through unchanged.
	 */
	public static String format(String url) {
		url = url.replace("?", "%3F");
		url = url.replace(" ", "%20");
		return url;
	}

	public static String getAppKey(Context context) {
		String appKey = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("appKey");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	/**
	 * Maps a company code to the app id its SDK expects. Some stored values carry a prefix that is
	 * cut off: 1004 drops 6 characters, so "abcdef123" yields "123", and 1008 drops 4. For those
	 * two codes, a missing entry makes substring throw a NullPointerException to the caller.
	 */
	public static String getAppKeyByCompany(Context context, int company) {
		String key = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			switch (company) {
			case 1000:
				// The value is stored as an integer, so it is read with getInt and turned into
				// text; a missing entry yields "0".
				key = appInfo.metaData.getInt("TP_CHANNEL_ID") + "";
				break;
			case 1003:
				key = appInfo.metaData.getString("MM_APP_ID");
				break;
			case 1004:
				String aIdStr = appInfo.metaData.getString("AppId");
				key = aIdStr.substring(6);
				break;
			case 1001:
				key = appInfo.metaData.getString("WIIPAY_APP_ID");
				break;
			case 1008:
				key = appInfo.metaData.getString("SKY_APP_ID");
				key = key.substring(4);
				break;
			case 1002:
				key = appInfo.metaData.getString("EGAME_APP_ID");
				break;
			case 1006:
				key = appInfo.metaData.getString("SOHU_APP_ID");
				break;
			case 1007:
				key = appInfo.metaData.getString("UUCUN_APP_ID");
				break;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * Resolves app_name by resource name at runtime; if no such string exists, the id is 0 and
	 * getString throws Resources.NotFoundException.
	 */
	public static String getAppName(Context context) {
		int strID = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		return context.getString(strID);
	}

	public static int getAppVersion(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Counterpart of getAppKeyByCompany for channel codes. Prefixes are cut in the same way: 2
	 * characters for 1003, 7 for 1004 and 4 for 1008. Codes 1001 and 1002 hold integers and read
	 * "0" when missing.
	 */
	public static String getChannelIDByCompany(Context context, int company) {
		String key = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			switch (company) {
			case 1000:
				key = appInfo.metaData.getString("TP_APP_ID");
				break;
			case 1003:
				String cIDStr = appInfo.metaData.getString("MM_CHANNEL_CODE");
				key = cIDStr.substring(2);
				break;
			case 1004:
				String cIDDM = appInfo.metaData.getString("fidsms");
				key = cIDDM.substring(7);
				break;
			case 1001:
				key = appInfo.metaData.getInt("WIIPAY_CHANNEL_CODE") + "";
				break;
			case 1002:
				key = appInfo.metaData.getInt("EGAME_CHANNEL_CODE") + "";
				break;
			case 1006:
				key = appInfo.metaData.getString("SOHU_CHANNEL_CODE");
				break;
			case 1008:
				// Appending "" turns a missing entry into "null", so substring(4) returns an empty
				// string instead of throwing.
				String cIDSKY = appInfo.metaData.getString("SKY_CHANNEL_CODE") + "";
				key = cIDSKY.substring(4);
				break;
			case 1007:
				key = appInfo.metaData.getString("UUCUN_CHANNEL_CODE");
				break;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * get current date
	 */
	public static String getDate() {
		Date now = new Date();
		// Neither % nor digits are pattern letters, so %20 stays as literal text and the date and
		// time come out joined by a URL-encoded space.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
		return dateFormat.format(now);
	}
	
	
	/**
	 * An open failure is only printed and leaves is null; the stream is closed after decoding
	 * whenever it was opened.
	 */
	public static Drawable getDawableFromAsset(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Drawable drawable = Drawable.createFromStream(is, null);
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * get default company
	 */
	public static int getDefaultCompany(Context context) {
		// Returns -1 only when the package lookup fails; a manifest without DEFAULT_COMPANY gives
		// 0 through Bundle.getInt.
		int company = -1;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			company = appInfo.metaData.getInt("DEFAULT_COMPANY");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return company;
	}

	/**
	 * The UUID's high 64 bits are the hash of ANDROID_ID, and its low bits combine the device id
	 * hash shifted up 32 bits with the SIM serial hash, so the raw ids are not sent.
	 */
	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null into the text "null", so hashCode is never called on
		// null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * Uses fixed strings for 1002, 1004 and 1007, a constant from Env for 1001, and manifest
	 * meta-data for the other codes. For 1006 the value is stored as a float, so 2.5 yields "2.5".
	 * Unknown codes return null.
	 */
	public static String getSDKVersionByCompany(Context context, int company) {
		String version = null;
		switch (company) {
		case 1000:
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				version = appInfo.metaData.getString("TP_SDK_VERSION");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1003:
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				version = appInfo.metaData.getString("MM_SDK_VERSION");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1004:
			version = "105";
			break;
		case 1001:
			version = Env.targetJarCode + "";
			break;
		case 1002:
			version = "1";
			break;
		case 1006:
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				version = appInfo.metaData.getFloat("SOHU_SDK_VERSION") + "";
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1008:
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				version = appInfo.metaData.getInt("SKY_SDK_VERSION") + "";
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1007:
			version = "1.4.18";
			break;
		}
		return version;
	}

	/**
	 * Only codes 1000 and 1001 can give true, and only when their app id string is present. Every
	 * other code, and a failed lookup, gives false. connecChoose checks this before accepting a
	 * company chosen by the server.
	 */
	public static boolean isExsit(Context context, int company) {
		boolean isExsit = false;
		String key = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			switch (company) {
			case 1000:
				key = appInfo.metaData.getString("TP_APP_ID");
				break;
			case 1001:
				key = appInfo.metaData.getString("WIIPAY_APP_ID");
				break;
			}
			if (key == null) {
				isExsit = false;
			} else {
				isExsit = true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return isExsit;
	}
}
