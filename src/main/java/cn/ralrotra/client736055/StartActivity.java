/*
 * Reads the bundled menu JSON into an MItem and hands it, as the serializable "mitem" extra, to
 * the tab screen.
 */
package cn.ralrotra.client736055;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrotra.client736055.api.Model;
import cn.ralrotra.client736055.api.WebIF;
import cn.ralrotra.client736055.json.JSONObject;

/**
 * The launcher: starts the background check and opens the tab screen with the app's menu.
 */
public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, CheckNewService.class));
		try {
			Model.MItem mitem = new Model.MItem(new JSONObject(WebIF.ReadString(getResources().openRawResource(R.raw.menu))));
			startActivity(new Intent(this, ContentActivityGroup.class).putExtra("mitem", mitem));
		} catch (Exception e) {
			// A missing or malformed menu resource stops the app at launch instead of opening an
			// empty tab screen.
			throw new RuntimeException(e);
		}
		// finish() comes after startActivity, so the launcher leaves no screen of its own behind.
		finish();
	}
}
