package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK (a sign-in and analytics service): logs that it was started. */
public class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
