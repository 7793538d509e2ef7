package com.nd.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's NdAnalytics, which is not rebuilt here: it records nothing and
 * sends nothing, so that the app's calls run.
 */
public class NdAnalytics {
	public static void onStartSession(Context context) {
	}

	public static void onStopSession(Context context) {
	}
}
