/*
 * Keeps one Facebook rewarded video loaded and reports its results to the DoodleAdsListener.
 * isLoaded turns true on each load and false as soon as a show is requested, so IsAdsReady stays
 * false while the video plays. A completed video reports closed, a close without completion
 * reports skipped, and each close starts the next load.
 */
package com.doodlemobile.helper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Wraps one Facebook rewarded video ad, as AdsAdmobVideoHelper does for Admob: it loads on
 * construction, reloads after every close, and reports ready, rewarded and skipped.
 */
public class AdsFacebookVideoHelper implements RewardedVideoAdListener {
	private RewardedVideoAd mRewardedVideoAd;
	private static String TAG = "FacebookAds";
	private boolean isLoaded = false;
	private DoodleAdsListener listener;
	/**
	 * True unless the current video was watched to the end. onRewardedVideoClosed reads it to
	 * choose skipped, then resets it for the next show.
	 */
	private boolean isSkipped = true;

	public AdsFacebookVideoHelper(String adsId, DoodleAdsListener _listener) {
		listener = _listener;
		// A failure to create or load is only printed. mRewardedVideoAd can then stay null, which
		// ShowRewardVideoAds and onDestroy both check.
		try {
			mRewardedVideoAd = new RewardedVideoAd(_listener.getActivity(), adsId);
			mRewardedVideoAd.setAdListener(this);
			mRewardedVideoAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ShowRewardVideoAds() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds called");
		// Cleared before the show so the game cannot offer the same video twice. Only the next
		// onAdLoaded sets it again.
		isLoaded = false;
		if (mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded())
			mRewardedVideoAd.show();
	}

	public boolean IsAdsReady() {
		return isLoaded;
	}

	public void onDestroy() {
		if (mRewardedVideoAd != null)
			mRewardedVideoAd.destroy();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdLoaded");
		isLoaded = true;
		listener.onVideoAdsReady(AdsVideoType.Facebook);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onError " + error.getErrorCode() + " "
				+ error.getErrorMessage());
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onRewardedVideoCompleted() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoCompleted");
		// When a video is watched: completed reports closed and clears the flag, so the close that
		// follows reports no skip.
		isSkipped = false;
		listener.onVideoAdsClosed(AdsVideoType.Facebook);
	}

	@Override
	public void onRewardedVideoClosed() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoClosed");
		if (isSkipped)
			listener.onVideoAdsSkipped(AdsVideoType.Facebook);
		isSkipped = true;
		// Reloading on every close keeps a video coming for the next request, whether or not the
		// last one was watched.
		mRewardedVideoAd.loadAd();
	}
}
