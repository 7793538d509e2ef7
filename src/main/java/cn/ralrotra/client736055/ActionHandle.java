/*
 * Turns a menu action into the intent that opens it: a view of its web address, or this app's
 * change-name screen.
 */
package cn.ralrotra.client736055;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralrotra.client736055.api.Model;

public class ActionHandle {
	/**
	 * The intent for a tab's action: a web address opens in another app (flags 10239 tell
	 * ContentActivityGroup to start it on its own); any other action is the change-name screen.
	 */
	public static Intent GetIntent(Context context, Model.ActionItem action, String s) {
		// URL comes from optString, so a missing key arrives as an empty string and falls through
		// to the change-name screen.
		if (!action.URL.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.URL));
			intent.setFlags(10239);
			return intent;
		}
		return new Intent(context, ChangeUsernameActivity.class);
	}
}
