package com.dalbelia.loopball;

/**
 * Ad ids for the current A/B variant. MainActivity.InitABTest sets them before DoodleAds.onCreate
 * reads them through the listener getters.
 */
public class Var {
	public static String ADMOB_Banner;
	public static String[] FBInterstitials;
	public static String[] AdmobInterstitials;
	public static String UnityAdsPlacementID;
	public static String FacebookVideoId;
	public static String AdmobVideoId;
}
