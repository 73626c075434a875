/*
 * Schedules a one-shot wake-up alarm for one day from now and, when that alarm's broadcast
 * arrives, posts a notification that opens MainActivity. add and cancelAll both build their
 * PendingIntent through alarmIntent, so cancelAll cancels exactly the alarm that add set.
 * cancelAll also clears every notification this app has posted.
 */
package com.dalbelia.loopball;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily reminder: add schedules one alarm a day ahead, and the alarm's broadcast posts a
 * notification that opens the game.
 */
@SuppressWarnings("deprecation")
public class MyReceiver extends BroadcastReceiver {
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Request code 0 and an explicit intent to this receiver give every call an equal
	 * PendingIntent. FLAG_UPDATE_CURRENT reuses that one instead of creating another.
	 */
	private static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void add(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// set with an equal PendingIntent replaces any earlier alarm, so each call moves the
		// single reminder to 24 hours from now. The alarm fires once and does not repeat.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarmIntent(context));
		LogUtils.out("notification alarm set");
	}

	/**
	 * Cancels the alarm before removing notifications that are already shown, so no later reminder
	 * follows.
	 */
	public static void cancelAll(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		LogUtils.out("notifications cancelled");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tapping the notification starts MainActivity, and setAutoCancel then removes it. The
		// fixed NOTIFICATION_ID makes a new post replace an earlier one that is still showing.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		LogUtils.out("notification posted");
	}
}
