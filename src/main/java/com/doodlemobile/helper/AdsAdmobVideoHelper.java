/*
 * Wraps an AdMob rewarded video ad for the listener's activity. The constructor fetches the
 * rewarded ad object, registers itself as its event listener and starts the first load. The load
 * callback sets isLoaded and tells the listener a video is ready, and a show attempt clears
 * isLoaded. On close, the listener hears of a skip unless onRewarded ran first, and then the next
 * load starts. The lifecycle methods pass resume, pause and destroy to the ad using the listener's
 * activity.
 */
package com.doodlemobile.helper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdsAdmobVideoHelper implements RewardedVideoAdListener{
	private RewardedVideoAd mRewardedVideoAd;
	private static String TAG = "AdmobAds";
	private boolean isLoaded = false;
	private DoodleAdsListener listener;
	/**
	 * Starts true, so a close that no onRewarded call came before is reported as a skip.
	 * onRewarded clears it and each close sets it back to true.
	 */
	private boolean isSkipped = true;
	private String adsId;

	public AdsAdmobVideoHelper(String adsId, DoodleAdsListener _listener){
		listener = _listener;
		this.adsId = adsId;
		try {
			isLoaded = false;
			// If _listener is null or this call throws, the exception is only printed and
			// mRewardedVideoAd stays null. Every later method then fails inside its own try block.
			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(_listener.getActivity());
			mRewardedVideoAd.setRewardedVideoAdListener(this);
			loadRewardedVideoAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void ShowRewardVideoAds(){
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds called");
		try {
			// Cleared before the SDK check, so IsAdsReady returns false after any show attempt,
			// even one that showed nothing. It becomes true again only on the next
			// onRewardedVideoAdLoaded.
			isLoaded = false;
			if (mRewardedVideoAd.isLoaded()) {
				mRewardedVideoAd.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean IsAdsReady(){
		boolean ret = false;
		try {
			ret = isLoaded;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public void onResume(){
		try {
			mRewardedVideoAd.resume(listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPause(){
		try {
			mRewardedVideoAd.pause(listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy(){
		try {
			mRewardedVideoAd.destroy(listener.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadRewardedVideoAd() {
		try {
			// Only Error subclasses are caught here. An Exception from loadAd propagates to the
			// caller, which in the constructor is its try block.
			mRewardedVideoAd.loadAd(adsId,
					new AdRequest.Builder().build());
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdLoaded");
		isLoaded = true;
		if(listener!=null)
			listener.onVideoAdsReady(AdsVideoType.Admob);
	}

	@Override
	public void onRewardedVideoAdOpened() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoStarted() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoStarted");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdClosed");
		// Order of callbacks for a watched video: onRewarded sets isSkipped to false, so this
		// close sends no skip.
		if(isSkipped&&listener!=null)
			listener.onVideoAdsSkipped(AdsVideoType.Admob);
		// the next video counts as skipped until it is rewarded
		isSkipped = true;
		// A new load starts after every close, so another ad can become ready for the next
		// ShowRewardVideoAds.
		loadRewardedVideoAd();
	}

	public void onRewardedVideoCompleted(){
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoCompleted");
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewarded");
		isSkipped = false;
		if(listener!=null)
			listener.onVideoAdsClosed(AdsVideoType.Admob);
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// A failed load is only logged and nothing retries here. isLoaded stays false until a
		// later load succeeds.
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdFailedToLoad errorCode="+errorCode);
	}
}
