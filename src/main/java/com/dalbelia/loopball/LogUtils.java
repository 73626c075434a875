/*
 * Writes messages to Android's log at warning level, under one of two fixed tags.
 */
package com.dalbelia.loopball;

import android.util.Log;

public class LogUtils {
	public static void out(String msg){
		Log.w("doodle", msg);
	}
	public static void purchase(String msg){
		Log.w("purchase", msg);
	}
}
