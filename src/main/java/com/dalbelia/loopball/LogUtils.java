package com.dalbelia.loopball;

import android.util.Log;

/**
 * Writes at warn level under fixed tags, so filter logcat by tag.
 */
public class LogUtils {
	public static void out(String xx){
		Log.w("doodle", xx);
	}
	public static void purchase(String xx){
		Log.w("purchase", xx);
	}
}
