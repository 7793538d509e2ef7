/*
 * Tests the background content check end to end. The launcher starts CheckNewService, creating the
 * service schedules a repeating alarm, and firing the alarm runs CheckAlarmReceiver. The receiver
 * asks the local ApiServer for new content and posts a notification whose intent opens AlarmAlert.
 * The receiver's guards are also tested: the AppID extra, the start and end hours, and a lastID
 * with nothing newer. The service's bgnotification switch and its cancelling of the alarm on
 * destroy are covered too.
 */
package cn.ralrotra.client736055;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import appvendor.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CheckNewTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's default preferences file, where the check's hours, on-off switch and last seen ID
	 * are kept.
	 */
	SharedPreferences preferences = app.getSharedPreferences("cn.ralrotra.client736055_preferences", 0);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		// The device's "background data" setting, which the receiver's network check reads.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		// Hours 0 to 23 cover the whole day, so the time window never blocks a check unless a test
		// changes it.
		preferences.edit().putString("starttime", "0").putString("endtime", "23").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theLaunchersCheckPostsTheNewestContentWhichOpensAlarmAlert() throws Exception {
		server.addItem("first news");
		server.addItem("second news");
		StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The launcher only asked for the service; creating it here with that intent is what
		// schedules the alarm.
		Robolectric.buildService(CheckNewService.class, shadowOf(launcher).getNextStartedService()).create();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 21600000 ms is six hours between checks.
		assertEquals(21600000, alarm.interval);

		// Fires the alarm's PendingIntent the way the system would.
		alarm.operation.send();
		// The check runs on another thread, so the test pumps the main looper until the
		// notification appears.
		Host.waitFor(() -> notifications.size() == 1);
		Notification notification = notifications.getNotification(1);
		assertEquals("Client", notification.tickerText);
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
		assertEquals("New Client message", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// With two items on the server, only the newest is shown, and lastID moves to its ID, 2.
		assertEquals("second news", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("2", preferences.getString("lastID", null));

		// Tapping the notification starts AlarmAlert with the content in its intent.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, opened).setup().get();
		assertEquals("second news", ((TextView) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0)).getText());

		// A later notification opens the alert with its own content.
		server.addItem("third news");
		alarm.operation.send();
		// lastID reaching 3 shows the second check ran; notification id 1 is reused, so its text
		// is replaced rather than a second notification added.
		Host.waitFor(() -> "3".equals(preferences.getString("lastID", null)));
		Host.waitFor(() -> "third news".equals(notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		notifications.getNotification(1).contentIntent.send();
		alert = Robolectric.buildActivity(AlarmAlert.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("third news", ((TextView) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0)).getText());
	}

	@Test
	public void theReceiverPostsNothingForAnotherAppOutsideTheHoursOrWithNothingNew() throws Exception {
		server.addItem("news");
		Intent ours = new Intent().putExtra("AppID", "cn.ralrotra.client736055");
		// A different AppID and a missing one are both ignored.
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "another.app"));
		new CheckAlarmReceiver().onReceive(app, new Intent());
		// A window from 24 to 24 contains no hour the clock can show, so even this app's own AppID
		// is skipped.
		preferences.edit().putString("starttime", "24").putString("endtime", "24").commit();
		new CheckAlarmReceiver().onReceive(app, ours);
		assertEquals(0, notifications.size());

		// lastID 1 matches the one item on the server, so the check finds nothing newer.
		preferences.edit().putString("starttime", "0").putString("endtime", "23").putString("lastID", "1").commit();
		new CheckAlarmReceiver().onReceive(app, ours);
		// With no notification to wait for, the service's log line is the sign that the check
		// finished: 0 new after ID 1.
		Host.waitFor(() -> ShadowLog.getLogsForTag("CheckNewService").stream()
				.anyMatch(log -> log.msg.equals("OK,LastID:1,newCount:0")));
		assertEquals(0, notifications.size());
		// lastID is left unchanged when nothing is new.
		assertEquals("1", preferences.getString("lastID", null));
	}

	@Test
	public void theServiceSetsNoAlarmWhenTurnedOffAndCancelsItsAlarmWhenDestroyed() {
		// Creating the service schedules the alarm, and destroying it cancels it.
		ServiceController<CheckNewService> service = Robolectric.buildService(CheckNewService.class).create();
		assertNotNull(alarms.getNextScheduledAlarm());
		service.destroy();
		assertNull(alarms.getNextScheduledAlarm());

		// With bgnotification false, creating the service schedules nothing at all.
		preferences.edit().putBoolean("bgnotification", false).commit();
		Robolectric.buildService(CheckNewService.class).create();
		assertNull(alarms.getNextScheduledAlarm());
	}
}
