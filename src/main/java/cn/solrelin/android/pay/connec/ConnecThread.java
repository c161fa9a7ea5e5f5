/*
 * Stores payment reports as URLs in preferences and, when run as a thread, sends the stored
 * reports to a server, deleting the ones its reply confirms. The constructor builds one URL from
 * device, app, SIM and order details and saves it keyed by the current millisecond timestamp. run
 * walks every key PreferUtil.getAllKey returns, fetches each URL and parses the XML reply with
 * RssKeywordParser. So start() can resend earlier reports that are still stored, not just the one
 * this instance built.
 */
package cn.solrelin.android.pay.connec;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;
import cn.solrelin.android.pay.util.PreferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConnecThread extends Thread {

	/**
	 * Twenty placeholders, filled in order by the constructor's String.format call; the %d slots
	 * need integer arguments, including the fourth, the app version.
	 */
	private static final String sURL = "http://pay.vendor.example/smspay/%s/%s/%s/%d/%d/%s/%s/%d/%d/%d/%d/%s/%d/%s/%s/%s/%s/%s/%s/%s";
	private Context mContext;

	public ConnecThread(Context context, int mobiPayIndex, int iProId,
			int iUnivalent, int iTotal, int iStatus, String sSuccessCode) {
		mContext = context;

		String channelID = CommonFunc.getChannelIDByCompany(mContext,
				mobiPayIndex);
		String appKey = CommonFunc.getAppKeyByCompany(mContext, mobiPayIndex);

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = tm.getSubscriberId();
		String simOperator = tm.getSimOperator();
		// Blank IMSI or operator strings become null, which String.format writes into the URL as
		// the text null.
		if (IMSI != null && IMSI.trim().equals(""))
			IMSI = null;
		if (simOperator != null && simOperator.trim().equals(""))
			simOperator = null;

		String stamp = String.valueOf(System.currentTimeMillis());
		// URLEncoder.encode below needs a string, so a null success code is replaced by the
		// literal text first.
		if (sSuccessCode == null)
			sSuccessCode = "null";

		String sUrlTemp = null;
		try {
			// The total slot gets iUnivalent * iTotal: a unit price of 200 with a count of 3 gives
			// 600, while the callers here pass a count of 1, so the total equals the unit price.
			sUrlTemp = String.format(sURL, CommonFunc.getDeviceID(mContext),
					CommonFunc.getAppKey(mContext), mContext.getPackageName(),
					CommonFunc.getAppVersion(mContext), mobiPayIndex, appKey,
					channelID, iProId, iUnivalent * iTotal, iUnivalent,
					iTotal, CommonFunc.getDate(), iStatus, stamp, Build.MODEL,
					Build.VERSION.RELEASE, IMSI, simOperator,
					URLEncoder.encode(sSuccessCode, "utf-8"),
					CommonFunc.getSDKVersionByCompany(mContext, mobiPayIndex));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// the report URL is stored under its timestamp until the server confirms it
		PreferUtil.save(mContext, stamp.trim(), CommonFunc.format(sUrlTemp));
	}
	
	private void getInfo(String id) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parse = factory.newSAXParser();
			XMLReader xmlReader = parse.getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			RssKeywordParser parser = new RssKeywordParser();
			xmlReader.setContentHandler(parser);
			
			// The id is a timestamp key saved by a constructor; if no URL is stored under it, no
			// request is made.
			String url = PreferUtil.getValue(mContext, id);
			
			if (url != null) {
				PayLog.v(mContext, url);
				InputStream inputStream = new URL(url).openStream();
				xmlReader.parse(new InputSource(inputStream));
				Item item = parser.getItem();
				// Stored data is removed only when the parser yields an Item; otherwise the URL
				// stays under its key and is fetched again on a later run.
				if (item != null)
					PreferUtil.delete(mContext, item);
			}
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();

		// Keys are handled one after another on this thread; network and parse errors in one
		// getInfo are caught there, so the loop goes on to the next key.
		for (String str : PreferUtil.getAllKey(mContext)) {
			getInfo(str);
		}
		
		PayLog.e("connect finish...");
	}
}
