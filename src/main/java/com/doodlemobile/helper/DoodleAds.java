/*
 * Holds the ad helpers in static fields and routes the game's calls to them. onCreate must run
 * first: it keeps the listener, builds the BannerHelper and the InterstitialHelper and, for each
 * type in videoPriority, the matching video helper. The banner and interstitial calls use those
 * helpers without a null check. Video calls walk videoPriority and take the first network whose
 * helper exists and is ready. onPause, onResume and onDestroy pass the lifecycle on, and onDestroy
 * drops every helper reference.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

/**
 * The ad library's entry point: onCreate builds the banner, the interstitial slots and one
 * rewarded video helper for each network in the video priority, and the static calls reach them.
 */
public class DoodleAds {
	public static final String LogMainTitle = "DoodleAds";
	/**
	 * When true, InterstitialHelper creates its slots TIME_INTERSTITIAL_DELAY ms after onCreate.
	 */
	public static boolean DELAY_CreateInterstitial = false;
	/**
	 * In milliseconds.
	 */
	public static long TIME_INTERSTITIAL_DELAY = 5000;

	/**
	 * Empty by default, so without a setVideoPriority call no video helper is built and no video
	 * is ever ready.
	 */
	private static AdsVideoType[] videoPriority = new AdsVideoType[0];
	private static DoodleAdsListener listener;
	private static BannerHelper bannerHelper;
	private static InterstitialHelper interstitialHelper;
	private static AdsAdmobVideoHelper admobVideo;
	private static AdsFacebookVideoHelper facebookVideo;
	private static AdsUnityVideoHelper unityVideo;

	public static void logInfo(String title, String tag, String message) {
		Log.i(title, tag + ": " + message);
	}

	/**
	 * Video networks in the order isVideoAdsReady and showVideoAds try them; set before onCreate.
	 */
	public static void setVideoPriority(AdsVideoType... types) {
		// The array is stored as given. If a type is listed twice, onCreate builds that helper
		// twice, and the second replaces the first.
		videoPriority = types;
	}

	public static void onCreate(Activity activity, DoodleAdsListener _listener) {
		listener = _listener;
		bannerHelper = new BannerHelper(activity, _listener.getAdmobBannerConfigs());
		interstitialHelper = new InterstitialHelper(_listener);
		// Types missing from the priority leave their field null, and readyVideo then skips them.
		for (AdsVideoType type : videoPriority) {
			if (type == AdsVideoType.Admob)
				admobVideo = new AdsAdmobVideoHelper(_listener.getAdmobRewardVideoID(), _listener);
			else if (type == AdsVideoType.Facebook)
				facebookVideo = new AdsFacebookVideoHelper(_listener.getFacebookRewardVideoID(), _listener);
			else if (type == AdsVideoType.UnityAds)
				unityVideo = AdsUnityVideoHelper.getInstance(_listener.getUnityAdsRewardVideoID(), _listener);
		}
	}

	public static void showBanner(boolean show) {
		bannerHelper.show(show);
	}

	public static boolean isBannerLoaded() {
		return bannerHelper.isLoaded();
	}

	public static boolean showInterstitial() {
		return interstitialHelper.show();
	}

	public static boolean hasInterstitialAdsReady() {
		return interstitialHelper.hasAdsReady();
	}

	/**
	 * The first network in the video priority whose video is ready, or null.
	 */
	private static AdsVideoType readyVideo(String placement) {
		// For example, with priority Facebook then Admob and only Admob ready, the result is
		// Admob. For UnityAds the given placement must be ready too.
		for (AdsVideoType type : videoPriority) {
			if ((type == AdsVideoType.Admob && admobVideo != null && admobVideo.IsAdsReady())
					|| (type == AdsVideoType.Facebook && facebookVideo != null && facebookVideo.IsAdsReady())
					|| (type == AdsVideoType.UnityAds && unityVideo != null && unityVideo.IsAdsReady(placement)))
				return type;
		}
		return null;
	}

	public static boolean isVideoAdsReady(String placement) {
		return readyVideo(placement) != null;
	}

	public static void showVideoAds(String placement) {
		AdsVideoType type = readyVideo(placement);
		if (type == null) {
			logInfo(LogMainTitle, "DoodleAds", "no video ads ready");
			return;
		}
		// The listener learns which network was chosen before that network's show starts.
		listener.onVideoShowStart(type);
		if (type == AdsVideoType.Admob)
			admobVideo.ShowRewardVideoAds();
		else if (type == AdsVideoType.Facebook)
			facebookVideo.ShowRewardVideoAds();
		else
			unityVideo.ShowRewardVideoAds(placement);
	}

	public static void onPause() {
		if (bannerHelper != null)
			bannerHelper.pause();
		if (admobVideo != null)
			admobVideo.onPause();
		AdsIronSourceHelper.onPause();
	}

	public static void onResume() {
		if (bannerHelper != null)
			bannerHelper.resume();
		if (admobVideo != null)
			admobVideo.onResume();
		AdsIronSourceHelper.onResume();
	}

	/**
	 * unityVideo only loses its reference here; AdsUnityVideoHelper keeps its own singleton.
	 */
	public static void onDestroy() {
		if (bannerHelper != null)
			bannerHelper.destroy();
		if (admobVideo != null)
			admobVideo.onDestroy();
		if (facebookVideo != null)
			facebookVideo.onDestroy();
		if (interstitialHelper != null)
			interstitialHelper.destroyInterstitial();
		bannerHelper = null;
		interstitialHelper = null;
		admobVideo = null;
		facebookVideo = null;
		unityVideo = null;
	}
}
