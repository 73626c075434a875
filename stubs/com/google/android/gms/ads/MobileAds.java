package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Stand-in for AdMob's entry point (an ad service): hands out the rewarded video ad. */
public class MobileAds {
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd(context);
	}
}
