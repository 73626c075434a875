package com.android.vending.billing.util;

/** Part of the Google Play billing stand-in: the items the user owns, which are none. */
public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}
}
