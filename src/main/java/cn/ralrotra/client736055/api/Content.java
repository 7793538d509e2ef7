/*
 * Builds the new-content query from URLParam's base address, extension and common parameters, then
 * parses the answer into a NewCheck.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;

import cn.ralrotra.client736055.json.JSONObject;

public class Content {
	/**
	 * Asks for the content after LastID: how much there is, and the newest one's ID and text.
	 */
	public static Model.NewCheck NewCheck(Context context, String LastID) throws Exception {
		String url = URLParam.APIURL(context, "") + "/content/NewCheck." + URLParam.APIExt + "?LastID=" + LastID + URLParam.Param(context);
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		// The answer must carry a Status object; otherwise the NewCheck constructor throws
		// JSONException.
		return new Model.NewCheck(j);
	}
}
