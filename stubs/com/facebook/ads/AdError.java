package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad error (an ad service). */
public class AdError {
	public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");

	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
