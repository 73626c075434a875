package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's reward (an ad service). */
public interface RewardItem {
}
