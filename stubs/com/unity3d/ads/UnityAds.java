package com.unity3d.ads;

import android.app.Activity;

import standin.Network;

/**
 * Stand-in for Unity Ads (an ad service): every placement is ready once an initialisation has
 * reached the network (one made without a network never gets ready); a shown ad starts, plays
 * through and is ready again.
 */
public class UnityAds {
	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		SHOW_ERROR
	}

	private static IUnityAdsListener listener;
	private static boolean ready;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.listener = listener;
		ready = false;
		Network.answer(activity, () -> ready = true, () -> {});
	}

	public static boolean isReady(String placementId) {
		return ready;
	}

	public static void show(Activity activity, final String placementId) {
		if (!isReady(placementId)) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
			return;
		}
		Network.post(() -> listener.onUnityAdsStart(placementId),
				() -> listener.onUnityAdsFinish(placementId, FinishState.COMPLETED),
				() -> listener.onUnityAdsReady(placementId));
	}
}
