package com.doodlemobile.helper;

import com.google.android.gms.ads.AdSize;

/**
 * One AdMob banner: its unit id, whether it sits at the bottom (else the top) of the screen, and
 * its size.
 */
public class BannerConfig {
	public String id;
	public boolean bottom;
	public AdSize size;

	public BannerConfig(String id, boolean bottom, AdSize size) {
		this.id = id;
		this.bottom = bottom;
		this.size = size;
	}
}
