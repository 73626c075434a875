/*
 * Bridges Unity Ads to a DoodleAdsListener through one shared instance. The first getInstance call
 * creates it with that call's listener and initialises the SDK with the game id and this object as
 * the SDK listener. Later calls return the same instance and ignore their arguments. Events are
 * sorted by placement: the placement held in interstitialPlacement reports an interstitial close,
 * and every other placement reports ready, closed on COMPLETED, or skipped on SKIPPED.
 */
package com.doodlemobile.helper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Process-wide singleton, like AdsIronSourceHelper: the first getInstance call initialises Unity
 * Ads with its game id and listener. The interstitial slot's placement reports a close; any other
 * placement is a rewarded video.
 */
public class AdsUnityVideoHelper implements IUnityAdsListener {
	private static AdsUnityVideoHelper _instance = null;
	private static String TAG = "UnityAds";
	/**
	 * Null until a caller sets it. While it is null, no placement equals it, so every event counts
	 * as a rewarded video.
	 */
	public String interstitialPlacement = null;
	private DoodleAdsListener listener;

	public static AdsUnityVideoHelper getInstance(String gameId, DoodleAdsListener _listener) {
		if (_instance == null) {
			_instance = new AdsUnityVideoHelper(_listener);
			UnityAds.initialize(_listener.getActivity(), gameId, _instance);
		}
		return _instance;
	}

	/**
	 * Only forgets the instance. The next getInstance calls UnityAds.initialize again with its own
	 * listener.
	 */
	public static void dispose() {
		_instance = null;
	}

	private AdsUnityVideoHelper(DoodleAdsListener _listener) {
		listener = _listener;
	}

	/**
	 * Readiness is asked of the SDK per placement; this object keeps no loaded flag of its own.
	 */
	public boolean IsAdsReady(String placement) {
		return UnityAds.isReady(placement);
	}

	public void ShowRewardVideoAds(String placement) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds " + placement);
		UnityAds.show(listener.getActivity(), placement);
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityAdsReady " + placementId);
		// An interstitial placement becoming ready is not announced as a video.
		if (!placementId.equals(interstitialPlacement))
			listener.onVideoAdsReady(AdsVideoType.UnityAds);
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityAdsStart " + placementId);
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityAdsFinish " + placementId + " " + result);
		// A finish in any other state, such as ERROR, for a non-interstitial placement reports
		// nothing.
		if (placementId.equals(interstitialPlacement))
			listener.onInterstitialAdClosed();
		else if (result == UnityAds.FinishState.COMPLETED)
			listener.onVideoAdsClosed(AdsVideoType.UnityAds);
		else if (result == UnityAds.FinishState.SKIPPED)
			listener.onVideoAdsSkipped(AdsVideoType.UnityAds);
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityAdsError " + error + " " + message);
	}
}
