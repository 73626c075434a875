package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry analytics (not served here; its service has closed): logs the session and
 * each event with its parameters under the tag "Flurry".
 */
public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("Flurry", "session start " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("Flurry", "session end");
	}

	public static void logEvent(String event) {
		Log.i("Flurry", "event " + event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i("Flurry", "event " + event + " " + parameters);
	}
}
