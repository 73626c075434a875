package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

import standin.Network;

/**
 * Stand-in for Facebook Audience Network's interstitial (an ad service): a load succeeds on an
 * active network and fails with the network error without one; a shown ad opens and then closes.
 */
public class InterstitialAd implements Ad {
	private final Context context;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(EnumSet<CacheFlag> flags) {
		Network.answer(context, () -> {
			loaded = true;
			listener.onAdLoaded(this);
		}, () -> listener.onError(this, AdError.NETWORK_ERROR));
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean isAdInvalidated() {
		return false;
	}

	public void show() {
		loaded = false;
		Network.post(() -> listener.onInterstitialDisplayed(this),
				() -> listener.onInterstitialDismissed(this));
	}

	public void destroy() {
		loaded = false;
	}
}
