package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.Network;

/**
 * Stand-in for AdMob's rewarded video (an ad service): a load succeeds on an active network and
 * fails with the network error without one; a shown video plays through, rewards and closes.
 */
public class RewardedVideoAd {
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		Network.answer(context, () -> {
			loaded = true;
			listener.onRewardedVideoAdLoaded();
		}, () -> listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Network.post(listener::onRewardedVideoAdOpened, listener::onRewardedVideoStarted,
				() -> listener.onRewarded(new RewardItem() {}), listener::onRewardedVideoAdClosed);
	}

	public void resume(Context context) {
	}

	public void pause(Context context) {
	}

	public void destroy(Context context) {
	}
}
