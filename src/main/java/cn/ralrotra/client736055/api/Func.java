/*
 * Looks up this package's drawable resources by name, so data can name an icon instead of code.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;

public class Func {
	/**
	 * A drawable's id by its resource name; 0 when the app has none.
	 */
	public static int getDrawableID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
