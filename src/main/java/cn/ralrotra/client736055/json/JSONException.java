/*
 * An org.json exception type in the app's own package, built only from a message.
 */
package cn.ralrotra.client736055.json;

public class JSONException extends org.json.JSONException {
	public JSONException(String s) {
		super(s);
	}
}
