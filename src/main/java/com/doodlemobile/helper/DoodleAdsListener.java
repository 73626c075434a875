package com.doodlemobile.helper;

import android.app.Activity;

/**
 * What the game hands the ad library: its activity, the ad ids, and the callbacks that report
 * interstitial closes and rewarded video results.
 */
public interface DoodleAdsListener {
	Activity getActivity();

	InterstitialConfig[] getInterstitialConfigs();

	BannerConfig[] getAdmobBannerConfigs();

	String getAdmobRewardVideoID();

	String getFacebookRewardVideoID();

	String getUnityAdsRewardVideoID();

	void onInterstitialAdClosed();

	void onVideoShowStart(AdsVideoType videoType);

	void onVideoAdsReady(AdsVideoType videoType);

	void onVideoAdsClosed(AdsVideoType videoType);

	void onVideoAdsSkipped(AdsVideoType videoType);
}
