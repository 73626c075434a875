/*
 * Wraps one interstitial slot at a given depth in an InterstitialHelper's chain, backed by one
 * network chosen by adConfig.type. Admob and Facebook ads are created here, with listeners that
 * drive the state field and report load success, load failure and close to the helper with this
 * slot's depth. Unity and IronSource use shared helper objects and report readiness straight from
 * those SDKs. loadAdRequest only issues a request from NONE or FAILED. show uses the first network
 * object that is ready, and destroy releases the ad objects and disposes the shared helpers.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.EnumSet;

public class InterstitialAds {
	/**
	 * These states are tracked only for Admob and Facebook. For Unity and IronSource,
	 * getAdsLoadState works out the state from SDK readiness.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_REQUESTING = 1;
	public static final int STATE_LOADAD = 2;
	public static final int STATE_FAILED = 3;
	
	/**
	 * Matched against adConfig.type in the constructor. Any other value throws a RuntimeException.
	 */
	public static final int ADS_ADMOB = 1;
	public static final int ADS_FACEBOOK = 2;
	public static final int ADS_UnityAds = 3;
	public static final int ADS_IronSource = 4;

	private final String TAG = "InterstitialAds";
	public InterstitialConfig adConfig;
	private int state = STATE_NONE;
	private com.google.android.gms.ads.InterstitialAd mAdmobAd;
	private com.facebook.ads.InterstitialAd mFbAd;
	private AdsUnityVideoHelper mUnityAds;
    private AdsIronSourceHelper mIronSourceHelper;
	public DoodleAdsListener activity;
	public InterstitialHelper helper;
	/**
	 * The slot's position, passed back to the helper in callbacks. Load success reports depth-1,
	 * so a slot at depth 3 calls checkShowOnLoaded(2).
	 */
	public int depth;


	private InterstitialAds(InterstitialConfig adConfig,
                            int depth,
                            DoodleAdsListener activity,
                            InterstitialHelper helper) {
		this.adConfig = adConfig;
		this.depth = depth;
		this.activity = activity;
		this.helper = helper;
		
		// Only one branch runs, so at most one of mAdmobAd, mFbAd, mUnityAds and mIronSourceHelper
		// is ever set.
		if (adConfig.type == ADS_ADMOB) {
			createAdmob();
		} else if (adConfig.type == ADS_FACEBOOK) {
			createFacebookAds();
		} else if (adConfig.type == ADS_UnityAds) {
			mUnityAds = AdsUnityVideoHelper.getInstance(this.adConfig.id, activity);
			// Besides this field, show and the readiness checks pass adConfig.placement
			// explicitly.
			mUnityAds.interstitialPlacement = adConfig.placement;
		} else if (adConfig.type == ADS_IronSource) {
            mIronSourceHelper = AdsIronSourceHelper.getInstance(this.adConfig.id, activity);
            // Null below API 11. The slot then has no ad object, state stays NONE, and isAdsReady
            // returns false.
            if(mIronSourceHelper!=null)
                mIronSourceHelper.InitInterstitial(helper, adConfig.placement, depth);
		} else {
			throw new RuntimeException("unknown ads type: " + adConfig.type);
		}
	}

	public static InterstitialAds create(InterstitialConfig adConfig,
                                         int depth,
                                         DoodleAdsListener activity,
                                         InterstitialHelper helper) {
		return new InterstitialAds(adConfig, depth, activity, helper);
	}
	
	private void createAdmob() {
		// Below API 9, or when adConfig.id is null, no ad is created, and this slot never loads or
		// shows.
		if (Build.VERSION.SDK_INT < 9) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
					"android sdk version is < 9, create admob ads" + depth
							+ " failed, id=" + adConfig.id);
			return;
		}
		if (adConfig.id != null) {
			mAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity.getActivity());
			mAdmobAd.setAdUnitId(adConfig.id);
			mAdmobAd.setAdListener(new AdListener() {
				
				@Override
				public void onAdOpened() {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"onInterstitialOpened admob" + depth);
				}
				
				@Override
				public void onAdClosed() {
					// Returning to NONE lets the next loadAdRequest pass its NONE/FAILED check.
					// The helper is then told of the close and asked to reload from this depth.
					state = STATE_NONE;
					if(helper!=null)
						helper.onInterstitialAdClosed();

					if (helper != null)
						helper.loadAllAdsCount(depth);
				}
				
				@Override
				public void onAdLoaded() {
					// Set before notifying the helper, so a readiness check made during
					// checkShowOnLoaded already sees LOADAD.
					state = STATE_LOADAD;
					if(helper!=null)
						helper.checkShowOnLoaded(depth-1);
					
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"onInterstitialLoaded admob" + depth);
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// FAILED lets a later loadAdRequest retry. The helper gets this slot's depth
					// to decide what to do next.
					state = STATE_FAILED;
					String error = BannerHelper.getErrorCode(errorCode);
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"failedToLoad admob" + depth + " error=" + error);
					if (helper != null)
						helper.onAdLoadFailed(depth);
				}
			});
			
			loadAdRequest();
		}
	}

	private void createFacebookAds() {
		if (Build.VERSION.SDK_INT < 15) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
					"android sdk version is < 15, create facebook" + depth
							+ " failed, id=" + adConfig.id);
			return;
		}
		if (adConfig.id != null) {
			mFbAd = new com.facebook.ads.InterstitialAd(activity.getActivity(), adConfig.id);
			mFbAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onError(Ad ad, AdError error) {
					// Facebook reports every error through onError, and each one is treated as a
					// load failure.
					state = STATE_FAILED;
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"result LoadFbAd" + depth + " failed! error_code="
									+ error.getErrorCode() + " "
									+ error.getErrorMessage());
					if (helper != null)
						helper.onAdLoadFailed(depth);
				}

				@Override
				public void onAdLoaded(Ad arg0) {
					state = STATE_LOADAD;
					if(helper!=null)
						helper.checkShowOnLoaded(depth-1);
					
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"onInterstitialLoaded facebook" + depth);
				}

				@Override
				public void onAdClicked(Ad arg0) {}

				
				@Override
				public void onInterstitialDisplayed(Ad arg0) {}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					// Same handling as the Admob close: reset to NONE, notify the helper, then
					// reload from this depth.
					state = STATE_NONE;
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"onInterstitialDismissed facebook" + depth);
					if(helper!=null)
						helper.onInterstitialAdClosed();
					
					if (helper != null)
						helper.loadAllAdsCount(depth);
					
				}

				@Override
				public void onLoggingImpression(Ad arg0) {}

			});

			loadAdRequest();
		}
	}

	public void loadAdRequest() {
		// The state check and update run on the UI thread. For two back-to-back calls, the first
		// moves NONE to REQUESTING and the second sees REQUESTING and sends no request.
		activity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                // IronSource is asked to load on every call, whatever the state, because the SDK
                // tracks its readiness, not this field.
                if(mIronSourceHelper!=null)
                    mIronSourceHelper.LoadInterstitialAds();
                if (state == STATE_NONE || state == STATE_FAILED) {
					state = STATE_REQUESTING;
					if (mAdmobAd != null) {
						mAdmobAd.loadAd(new AdRequest.Builder().build());
						DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
								"interstitial loadAdRequest admob" + depth);
					} else if (mFbAd != null) {
						try {
							// On API below 15 no request is sent, yet state stays REQUESTING.
							if (Build.VERSION.SDK_INT >= 15) {
								mFbAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
								DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
										"interstitial loadAdRequest facebook" + depth);
							}
						} catch (IllegalStateException e) {
							// The failure is only logged. State stays REQUESTING, so later calls
							// skip the request until a callback changes it.
							DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
									"error_code facebook" + depth
											+ " on loadAdRequest()");
						}
					}
				}
			}
		});
	}

	/**
	 * Tries Admob, then Facebook, then Unity, then IronSource, and returns true once a show has
	 * been issued.
	 */
	public boolean show() {
		boolean ret = false;
		if (mAdmobAd != null && mAdmobAd.isLoaded()) {
			mAdmobAd.show();
			ret = true;

			if(helper!=null)
				helper.clearShowOnLoaded();

			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
					"show interstitial success admob" + depth);
		} else if (mFbAd != null && mFbAd.isAdLoaded()) {
			try {
				// An ad that is loaded but invalidated is not shown, and the call returns false.
				if (mFbAd.isAdInvalidated()) {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
							"show interstitial failed invalidated, facebook"
									+ depth);
					return false;
				} else {
					mFbAd.show();
				}
			} catch (IllegalStateException e) {
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
						"facebook" + depth + " show error on show()");
			}

			// Set whenever this branch is reached, including when show() threw and was logged.
			ret = true;

			if(helper!=null)
				helper.clearShowOnLoaded();

			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,
					"show interstitial success facebook" + depth);
		} else if (mUnityAds != null && mUnityAds.IsAdsReady(adConfig.placement)) {
			mUnityAds.ShowRewardVideoAds(adConfig.placement);
			ret = true;
		} else if (mIronSourceHelper!= null && mIronSourceHelper.IsInterstitialAdsReady()) {
            mIronSourceHelper.ShowInterstitialAds();
            ret = true;
        }
		return ret;
	}

	/**
	 * For Unity and IronSource, only LOADAD or FAILED is returned, never NONE or REQUESTING.
	 */
	public int getAdsLoadState(){
		if(mUnityAds!=null)
		{
			if(mUnityAds.IsAdsReady(adConfig.placement))
				return STATE_LOADAD;
			else
				return STATE_FAILED;
		}else if(mIronSourceHelper!=null){
            if(mIronSourceHelper.IsInterstitialAdsReady())
                return STATE_LOADAD;
            else
                return STATE_FAILED;
        }else {
			return state;
		}
	}

	/**
	 * Checks the same networks in the same order as getAdsLoadState. For Admob and Facebook, it is
	 * ready only in state LOADAD.
	 */
	public boolean isAdsReady(){
		boolean ret = false;
		if(mUnityAds!=null)
			ret = mUnityAds.IsAdsReady(adConfig.placement);
        else if(mIronSourceHelper!=null){
            ret = mIronSourceHelper.IsInterstitialAdsReady();
        }else
			ret = state==STATE_LOADAD;
		return ret;
	}
	
	/**
	 * The Admob ad gets no destroy call, and only its reference is dropped. Disposing the
	 * IronSource helper clears its shared instance, so the next getInstance builds a new one.
	 */
	public void destroy(){
		if (mFbAd != null) {
			mFbAd.destroy();
		}
		if(mUnityAds!=null)
			AdsUnityVideoHelper.dispose();
        if(mIronSourceHelper !=null)
            AdsIronSourceHelper.dispose();
		mFbAd = null;
		mAdmobAd = null;
	}
}
