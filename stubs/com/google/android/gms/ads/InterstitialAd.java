package com.google.android.gms.ads;

import android.content.Context;

import standin.Network;

/**
 * Stand-in for AdMob's interstitial (an ad service): a load succeeds on an active network and
 * fails with the network error without one; a shown ad opens and then closes.
 */
public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Network.answer(context, () -> {
			loaded = true;
			listener.onAdLoaded();
		}, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Network.post(listener::onAdOpened, listener::onAdClosed);
	}
}
