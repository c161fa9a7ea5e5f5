// Stand-in for the maker's update check: its server can't be had, so Check offers no update.
package cn.solrelin.checkversion;

import android.content.Context;

public class CheckVersion {
	public CheckVersion(Context context) {
	}

	/** No update server is reachable, so there is never an update to offer. */
	public void Check() {
	}
}
