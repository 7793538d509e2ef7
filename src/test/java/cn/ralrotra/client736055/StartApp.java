/*
 * Launches the app the way the system would: the launcher, the service it starts, and the tab
 * screen it opens. Everything runs against a local ApiServer. It then prints the tab labels and
 * which tab is open, every text on the open tab's screen, and whether the background check's alarm
 * is scheduled. Nothing is asserted; the output is the result.
 */
package cn.ralrotra.client736055;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import appvendor.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The README's start command: starts the app in its host as the system would, with the stand-in
 * server behind it, and prints what a user sees. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ApiServer server = Host.startServer();
		// Must run before the tab screen embeds its first activity.
		Host.sandboxActivityFlagOff();
		StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Creating the service from the launcher's own intent is what schedules the alarm printed
		// below.
		Robolectric.buildService(CheckNewService.class, shadowOf(launcher).getNextStartedService()).create();
		// Built from the very intent the launcher started, so it carries the "mitem" menu.
		ContentActivityGroup group = Robolectric.buildActivity(ContentActivityGroup.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();

		GridView bar = group.findViewById(R.id.TopBar);
		// One line per tab cell, with the cell at DefaultIndex marked as open.
		for (int i = 0; i < bar.getChildCount(); i++) {
			System.out.println("tab " + i + ": " + ((TextView) bar.getChildAt(i).findViewById(R.id.tabtext)).getText()
					+ (i == group.DefaultIndex ? " (open)" : ""));
		}
		System.out.println("open tab's screen:");
		print(group.container, "  ");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) group.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		System.out.println("background check: " + (alarm == null ? "not scheduled"
				: "scheduled every " + alarm.getIntervalMs() / 60000 + " minutes"));
		server.stop();
	}

	/**
	 * Depth-first walk that prints each TextView, including subclasses such as EditText and
	 * Button, with its hint when one is set. The indent is passed down unchanged, so the listing
	 * stays flat.
	 */
	static void print(View view, String indent) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
