package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.Network;

/**
 * Stand-in for AdMob's banner view (an ad service): a plain coloured box of the ad's size. A load
 * succeeds on an active network and fails with the network error without one.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Network.answer(getContext(), listener::onAdLoaded,
				() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
