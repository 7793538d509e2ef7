/*
 * Thin HttpURLConnection helpers: one fetches a URL and parses JSON, one fetches and decodes a
 * picture, and one reads a whole stream into text. Each connection is disconnected in finally,
 * whether the read succeeds or throws. Requests go out with the connection's defaults, including
 * any JVM-wide proxy settings.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.ralrotra.client736055.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

public class WebIF {
	/** Set by URLParam from the phone's network type. */
	public static String proxyip = "";

	/**
	 * Fetches url and parses the answer; a gzip-coded answer (URLParam.GZIP = 1 asks for it) is
	 * unzipped first.
	 */
	public static JSONObject GetJSONObject(Context context, String url, int n, boolean a, boolean b) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// For an HTTP error status getInputStream throws, so callers get an exception and
			// never parse an error body.
			InputStream in = conn.getInputStream();
			if ("gzip".equals(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			// Parsing happens before finally runs, so the whole body is read while the connection
			// is still open.
			return new JSONObject(ReadString(in));
		} finally {
			conn.disconnect();
		}
	}

	public static Bitmap ImageShow(Context context, String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Returns null, not an exception, when the body is not a picture BitmapFactory can
			// decode.
			return BitmapFactory.decodeStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	public static String ReadString(InputStream in) {
		// \\A matches only at the start of input, so the one token is the whole stream; on an
		// empty stream next() throws NoSuchElementException.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
