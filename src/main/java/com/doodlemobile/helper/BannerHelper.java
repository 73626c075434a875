/*
 * Creates one AdMob AdView per BannerConfig, adds each on top of the activity's content, centred
 * horizontally at the top or bottom edge, and starts its load. A loaded flag per index, set by
 * each view's listener, drives both show and isLoaded. show makes at most one banner visible,
 * preferring the lowest index. pause, resume and destroy pass the lifecycle on to every view.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * One AdMob banner per config, laid over the activity's content at the configured edge. Banners
 * load when created and stay hidden until show(true), which shows the first loaded one.
 */
public class BannerHelper {
	private static final String TAG = "BannerHelper";
	private AdView[] adViews;
	/**
	 * Parallel to adViews. An entry only ever becomes true; a later failed load does not clear it.
	 */
	private boolean[] loaded;

	public BannerHelper(Activity activity, BannerConfig[] configs) {
		adViews = new AdView[configs.length];
		loaded = new boolean[configs.length];
		for (int i = 0; i < configs.length; i++) {
			// The loop index is copied into a final local so that each listener records its own
			// slot.
			final int index = i;
			AdView adView = new AdView(activity);
			adView.setAdUnitId(configs[i].id);
			adView.setAdSize(configs[i].size);
			// Hidden from the start, so a banner that has loaded appears only after show(true).
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					loaded[index] = true;
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdLoaded banner" + index);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "failedToLoad banner" + index
							+ " error=" + getErrorCode(errorCode));
				}
			});
			// addContentView appends each banner above the existing content, so the view for the
			// last config ends up as the topmost child.
			activity.addContentView(adView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | (configs[i].bottom ? Gravity.BOTTOM : Gravity.TOP)));
			adView.loadAd(new AdRequest.Builder().build());
			adViews[i] = adView;
		}
	}

	/**
	 * Shows the first loaded banner and hides the others; show(false) hides them all.
	 */
	public void show(boolean show) {
		boolean shown = false;
		for (int i = 0; i < adViews.length; i++) {
			// For example, with loaded = {false, true, true}, show(true) gives GONE, VISIBLE,
			// GONE: index 1 is the first loaded, and shown then blocks index 2.
			boolean visible = show && !shown && loaded[i];
			adViews[i].setVisibility(visible ? View.VISIBLE : View.GONE);
			shown |= visible;
		}
	}

	/**
	 * True as soon as any banner has loaded, even while show(false) keeps it hidden.
	 */
	public boolean isLoaded() {
		for (boolean l : loaded)
			if (l)
				return true;
		return false;
	}

	public void pause() {
		for (AdView adView : adViews)
			adView.pause();
	}

	public void resume() {
		for (AdView adView : adViews)
			adView.resume();
	}

	public void destroy() {
		for (AdView adView : adViews)
			adView.destroy();
	}

	/**
	 * Turns AdRequest error codes into text for the log; any other code is printed as its number.
	 */
	public static String getErrorCode(int errorCode) {
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			return "internal error";
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			return "invalid request";
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			return "network error";
		case AdRequest.ERROR_CODE_NO_FILL:
			return "no fill";
		default:
			return "unknown error " + errorCode;
		}
	}
}
