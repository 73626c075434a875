package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import standin.Network;

/**
 * Stand-in for the IronSource mediation SDK (an ad service): an interstitial load succeeds on an
 * active network and fails without one; a shown interstitial opens and then closes.
 */
public class IronSource {
	public enum AD_UNIT {
		INTERSTITIAL
	}

	private static Activity activity;
	private static InterstitialListener listener;
	private static boolean ready;

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		IronSource.activity = activity;
		ready = false;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		IronSource.listener = listener;
	}

	public static void loadInterstitial() {
		Network.answer(activity, () -> {
			ready = true;
			listener.onInterstitialAdReady();
		}, () -> listener.onInterstitialAdLoadFailed(new IronSourceError(520, "No internet connection")));
	}

	public static boolean isInterstitialReady() {
		return ready;
	}

	public static void showInterstitial(String placementName) {
		if (!ready) {
			listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
			return;
		}
		ready = false;
		Network.post(listener::onInterstitialAdOpened, listener::onInterstitialAdShowSucceeded,
				listener::onInterstitialAdClosed);
	}

	/**
	 * Empty in this stub, as is onPause, unlike IronSource, where these calls pass the activity's
	 * resume and pause to the SDK.
	 */
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
