package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/** Stand-in for Facebook's app events (an analytics service): logs each activation. */
public class AppEventsLogger {
	public static void activateApp(Context context) {
		Log.i("AppEventsLogger", "activateApp " + context.getClass().getSimpleName());
	}

	public static void deactivateApp(Context context) {
		Log.i("AppEventsLogger", "deactivateApp " + context.getClass().getSimpleName());
	}
}
