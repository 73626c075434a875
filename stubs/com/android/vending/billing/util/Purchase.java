package com.android.vending.billing.util;

/** Part of the Google Play billing stand-in: an owned item. */
public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
