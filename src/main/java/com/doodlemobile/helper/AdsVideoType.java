/*
 * Tags which ad network a video event came from when it is reported to a DoodleAdsListener.
 */
package com.doodlemobile.helper;

public enum AdsVideoType{
	Admob,
	Facebook,
	UnityAds,
	IronSource
}
