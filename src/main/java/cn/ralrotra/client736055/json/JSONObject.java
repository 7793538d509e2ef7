/*
 * Parses text into an org.json object; invalid JSON throws org.json's JSONException at
 * construction.
 */
package cn.ralrotra.client736055.json;

/**
 * The app's JSON object: Android's org.json object, built from the server's text.
 */
public class JSONObject extends org.json.JSONObject {
	public JSONObject(String json) throws org.json.JSONException {
		super(json);
	}
}
