package com.cnzz.mobile.android.sdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's MobileProbe, which is not rebuilt here: it records nothing and
 * sends nothing, so that the app's calls run.
 */
public class MobileProbe {
	public static void onCreate(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
