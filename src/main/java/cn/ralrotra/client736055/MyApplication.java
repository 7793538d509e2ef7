/*
 * Once onCreate runs, keeps the running Application in a static field, along with a list that
 * activities add themselves to.
 */
package cn.ralrotra.client736055;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class MyApplication extends Application {
	/**
	 * Null until onCreate has run.
	 */
	public static MyApplication mApp;
	/** The app's activities, in the order they were created. */
	public ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
