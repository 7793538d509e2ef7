/*
 * Sends debug messages to Android's log under the given tag.
 */
package cn.ralrotra.client736055.api;

import android.util.Log;

public class LogPrint {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
