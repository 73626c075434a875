package com.facebook.ads;

/** Stand-in for Facebook Audience Network's cache flags (an ad service). */
public enum CacheFlag {
	VIDEO
}
