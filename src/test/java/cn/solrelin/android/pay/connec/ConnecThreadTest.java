/*
 * Checks that running the report thread sends each stored report once and removes only those the
 * server says it received. Two threads are built to store two reports; the local server answers
 * state 1 for the request carrying the first report's key and 0 for the other.
 */
package cn.solrelin.android.pay.connec;

import static org.junit.Assert.*;

import android.content.Context;

import cn.solrelin.android.pay.LocalServer;
import cn.solrelin.android.pay.util.PreferUtil;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnecThreadTest {
	@Test
	public void sendsEachReportAndDeletesOnlyTheReceivedOnes() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// As the next line shows, building a thread stores one report under a new key.
		ConnecThread thread = new ConnecThread(ctx, 1003, 91002, 200, 1, 1, null);
		String received = PreferUtil.getAllKey(ctx).iterator().next();
		// Keys come from the clock's millisecond, so the pause keeps the two keys different.
		Thread.sleep(5); // the key is the real clock's millisecond
		new ConnecThread(ctx, 1003, 91003, 400, 1, 1, null);
		HashSet<String> keys = new HashSet<>(PreferUtil.getAllKey(ctx));
		assertEquals(2, keys.size());
		keys.remove(received);
		String kept = keys.iterator().next();

		try (LocalServer server = new LocalServer(url -> {
			// The answer depends on whether the URL path holds the received key.
			String key = url.contains("/" + received + "/") ? received : kept;
			return "<item><key>" + key + "</key><state>" + (key.equals(received) ? 1 : 0) + "</state></item>";
		})) {
			// run is called directly, so both requests finish before the asserts.
			thread.run();
			assertEquals(2, server.urls.size());
			assertTrue(server.urls.get(0).startsWith("http://pay.vendor.example/smspay/"));
		}
		// The state-1 report is gone and the state-0 one is kept.
		assertEquals(Collections.singleton(kept), new HashSet<>(PreferUtil.getAllKey(ctx)));
	}
}
