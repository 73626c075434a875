package com.doodlemobile.helper;

/**
 * One interstitial slot: type is one of InterstitialAds.ADS_*, id the network's ad or app id,
 * placement the Unity or IronSource placement, and showFlag the slot's turn in
 * InterstitialHelper's rotation (negative: always eligible).
 */
public class InterstitialConfig {
	public int type;
	public String id;
	public String placement;
	public int showFlag;

	public InterstitialConfig(int type, String id) {
		this(type, id, null, -1);
	}

	public InterstitialConfig(int type, String id, String placement, int showFlag) {
		this.type = type;
		this.id = id;
		this.placement = placement;
		this.showFlag = showFlag;
	}
}
