package com.facebook.ads;

import android.content.Context;

import standin.Network;

/**
 * Stand-in for Facebook Audience Network's rewarded video (an ad service): a load succeeds on an
 * active network and fails with the network error without one; a shown video plays through and
 * closes.
 */
public class RewardedVideoAd implements Ad {
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Network.answer(context, () -> {
			loaded = true;
			listener.onAdLoaded(this);
		}, () -> listener.onError(this, AdError.NETWORK_ERROR));
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Network.post(listener::onRewardedVideoCompleted, listener::onRewardedVideoClosed);
	}

	public void destroy() {
		loaded = false;
	}
}
