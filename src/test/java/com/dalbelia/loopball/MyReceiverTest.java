/*
 * Checks with Robolectric's shadow alarm and notification managers that MainActivity keeps exactly
 * one reminder alarm about a day ahead while notifications are on and none once they are off. It
 * also checks that firing that alarm posts a "loopball" notification whose tap opens MainActivity,
 * and that CancelAllNotification removes it.
 */
package com.dalbelia.loopball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@After
	public void tearDown() {
		Launch.destroyAll();
	}

	@Test
	public void alarmIsScheduledOnceWhenOnAndOnlyCancelledWhenOff() {
		MainActivity activity = Launch.start().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		activity.setNotificationAlarm();
		// The second call is what lets the count below catch a duplicate alarm.
		activity.setNotificationAlarm();
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Expects a trigger time about one day ahead: INTERVAL_DAY is 86,400,000 ms, and the
		// 60,000 ms tolerance accepts any offset from 86,340,000 to 86,460,000 ms.
		long day = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertEquals(AlarmManager.INTERVAL_DAY, day, 60_000);
		// With the status off, the same setNotificationAlarm call must cancel the alarm rather
		// than schedule one, leaving zero.
		activity.setNotificationStatus(false);
		activity.setNotificationAlarm();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void alarmPostsTheReminderAndCancelAllRemovesIt() throws Exception {
		MainActivity activity = Launch.start().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		activity.setNotificationAlarm();
		// send() delivers the alarm's PendingIntent by hand, as AlarmManager would at trigger
		// time.
		alarms.getNextScheduledAlarm().operation.send();
		Launch.idle();
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("loopball", notification.extras.getString(Notification.EXTRA_TITLE));
		// The saved intent behind the notification must target MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		activity.CancelAllNotification();
		assertEquals(0, notifications.size());
	}
}
