/*
 * Checks how connecChoose treats the server's answer: with status 1 the saved company stays, with
 * status 0 it is set to 1003, and each call makes one request to the expected host.
 */
package cn.solrelin.android.pay.util;

import static org.junit.Assert.*;

import android.content.Context;

import cn.solrelin.android.pay.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonFuncTest {
	/**
	 * Read by the server when each request comes in, so changing it between calls changes the
	 * reply.
	 */
	private String answer;

	@Test
	public void connecChooseKeepsSavedCompanyForUnknownOneAndSavesDefaultOnStatus0() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Sets a known company so the first call can be seen to keep it.
		PreferUtil.saveCurCompany(ctx, 1234);
		try (LocalServer server = new LocalServer(url -> answer)) {
			answer = "<item><status>1</status><title>1001</title></item>";
			CommonFunc.connecChoose(ctx);
			assertEquals(1234, PreferUtil.getCurCompany(ctx));

			answer = "<item><status>0</status><title>1001</title></item>";
			CommonFunc.connecChoose(ctx);
			// With status 0 the saved value becomes 1003 even though the title is 1001.
			assertEquals(1003, PreferUtil.getCurCompany(ctx));
			// One request for each call.
			assertEquals(2, server.urls.size());
			assertTrue(server.urls.get(0).startsWith("http://pay.example/switch/"));
		}
	}
}
