/*
 * Robolectric tests of the ad layer as MainActivity drives it. Each test starts the activity
 * through Launch, and tearDown destroys it so the static ad helpers do not carry over to the next
 * test. Results are read from the log: the DoodleAds tag for loads and shows, and Launch.engine
 * for the messages sent to the engine. The main looper is idled, or advanced by a set time, to run
 * queued callbacks, delayed creation and retry backoff. setOnline switches the shadow network so
 * that loads fail or succeed.
 */
package com.dalbelia.loopball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.helper.AdsAdmobVideoHelper;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.InterstitialHelper;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@After
	public void tearDown() {
		Launch.destroyAll();
	}

	/**
	 * Online installs a connected Wi-Fi NetworkInfo. Offline installs none, and the ad loads in
	 * these tests then fail.
	 */
	private static void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Counts log lines under the DoodleAds tag, which is the title DoodleAds.logInfo uses. Logs
	 * pile up over the whole test, so each count covers everything since the activity started.
	 */
	private static long logsContaining(String text) {
		return ShadowLog.getLogsForTag("DoodleAds").stream().filter(item -> item.msg.contains(text)).count();
	}

	/**
	 * The banner is the last content child, because BannerHelper appends its views through
	 * addContentView after the rest of the layout.
	 */
	private static AdView banner(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (AdView) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void bannerShowsAndHides() {
		MainActivity activity = Launch.start().get();
		assertTrue(activity.IsBannerAdsReady());
		activity.internalShowAdsBanner();
		// The show runs through the main looper, so the looper is idled before the visibility is
		// read.
		Launch.idle();
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
		activity.internalHideAdsBanner();
		Launch.idle();
		assertEquals(View.GONE, banner(activity).getVisibility());
	}

	@Test
	public void interstitialShowsAndReportsItsClose() {
		MainActivity activity = Launch.start().get();
		Launch.idle();
		assertTrue(activity.IsInterstitialAdReady());
		activity.internalShowAdsInterstitial();
		Launch.idle();
		assertEquals(Collections.singletonList("Platform.OnInterstitialAdClosed()"), 
				Launch.engine("Interstitial"));
		assertEquals(1, logsContaining("show interstitial success facebook1"));
		assertEquals(2, logsContaining("interstitial loadAdRequest facebook1"));
	}

	@Test
	public void videoShowsByPriorityAndRewards() {
		MainActivity activity = Launch.start().get();
		// Both networks report ready after setup, yet the show must pick Facebook, so Facebook has
		// to come before Admob in the video priority MainActivity sets.
		assertTrue(Launch.engine("").containsAll(Arrays.asList("Platform.VideoAdsReadyCallBack(Facebook)",
				"Platform.VideoAdsReadyCallBack(Admob)")));
		assertTrue(activity.internalIsVideoAdsReady());
		activity.internalShowVideoAds();
		Launch.idle();
		assertTrue(Launch.engine("").contains("Platform.VideoAdsClosedCallBack(Facebook)"));
		// A video that completed reports closed and never skipped.
		assertTrue(Launch.engine("Skipped").isEmpty());
	}

	@Test
	public void adsFreeSkipsTheShows() {
		MainActivity activity = Launch.start().get();
		Launch.idle();
		// With ads free set, the show calls stop before reaching DoodleAds, so the banner stays
		// GONE and InterstitialHelper logs no show.
		activity.setAdsFree(true);
		activity.internalShowAdsBanner();
		activity.internalShowAdsInterstitial();
		Launch.idle();
		assertEquals(View.GONE, banner(activity).getVisibility());
		assertEquals(0, logsContaining("show interstitial is called"));
	}

	@Test
	public void admobVideoReportsSkippedUnlessRewarded() {
		MainActivity activity = Launch.start().get();
		// A second Admob helper built directly, with the activity as its listener, so its
		// callbacks reach the engine the way the app's own do.
		AdsAdmobVideoHelper video = new AdsAdmobVideoHelper("ADMOB_REWARDED_VIDEO_ID", activity);
		Launch.idle();
		assertTrue(video.IsAdsReady());
		video.ShowRewardVideoAds();
		Launch.idle();
		assertTrue(Launch.engine("").contains("Platform.VideoAdsClosedCallBack(Admob)"));
		assertFalse(Launch.engine("").contains("Platform.VideoAdsSkippedCallBack(Admob)"));
		// A second close with no reward since the last one is reported as skipped.
		video.onRewardedVideoAdClosed();
		assertTrue(Launch.engine("").contains("Platform.VideoAdsSkippedCallBack(Admob)"));
	}

	@Test
	public void interstitialRotationFollowsTheShowFlags() {
		MainActivity activity = Launch.start().get();
		Launch.idle();
		setOnline(false);
		// Only the Unity slot (flag 0) can be ready: the others fail to load without a network.
		InterstitialHelper helper = new InterstitialHelper(activity);
		Launch.idle();
		assertTrue(helper.show());
		Launch.idle();
		assertTrue(Launch.engine("").contains("Platform.OnInterstitialAdClosed()"));
		// hasAdsReady ignores the rotation: it is true here while the next show returns false.
		assertTrue(helper.hasAdsReady());
		// The next turn is flag 1 (the IronSource slot, not loaded), so the Unity slot waits.
		assertFalse(helper.show());
	}

	@Test
	public void showByTypeShowsOnlyTheChosenAd() {
		InterstitialHelper helper = new InterstitialHelper(Launch.start().get());
		Launch.idle();
		helper.showAdmob(0);
		helper.showFacebook(1);
		assertEquals(1, logsContaining("show interstitial success admob"));
		assertEquals(1, logsContaining("show interstitial success facebook3"));
		// The plain "facebook" text also matches the facebook3 line, so a count of 1 shows that no
		// other Facebook slot was shown.
		assertEquals(1, logsContaining("show interstitial success facebook"));
	}

	@Test
	public void showBeforeTheDelayedCreationFindsNoAd() {
		MainActivity activity = Launch.start().get();
		Launch.idle();
		// Static and read by every InterstitialHelper built later, so it is set just before
		// construction and reset in finally.
		DoodleAds.DELAY_CreateInterstitial = true;
		try {
			InterstitialHelper helper = new InterstitialHelper(activity);
			// Before the delay has passed, no slot exists, so show returns false; showFacebook(0)
			// is also called in that state.
			assertFalse(helper.show());
			helper.showFacebook(0);
			// Advancing by exactly TIME_INTERSTITIAL_DELAY runs the delayed creation, and in the
			// same idle the loads complete, so show then succeeds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DoodleAds.TIME_INTERSTITIAL_DELAY));
			assertTrue(helper.show());
		} finally {
			DoodleAds.DELAY_CreateInterstitial = false;
		}
	}

	@Test
	public void allFailedRetriesAfterBackoff() {
		setOnline(false);
		Launch.start();
		Launch.idle();
		// With every load failing, exactly one backoff of 240 seconds is scheduled.
		assertEquals(1, logsContaining("reload all ads in 240 seconds"));
		long requests = logsContaining("interstitial loadAdRequest");
		// At 239 seconds no new request has been made; one more second reaches the retry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(239));
		assertEquals(requests, logsContaining("interstitial loadAdRequest"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The retry reloads the first six slots: four of them are Facebook and Admob.
		assertEquals(requests + 4, logsContaining("interstitial loadAdRequest"));
		assertEquals(1, logsContaining("loadAdRequest facebook7"));
	}

	/** A new InterstitialHelper whose slots all failed to load, then back online. */
	private static InterstitialHelper failedHelper(MainActivity activity, long showTimeout) {
		setOnline(false);
		InterstitialHelper helper = new InterstitialHelper(activity);
		Launch.idle();
		helper.showOnLoaded(showTimeout);
		Launch.idle();
		setOnline(true);
		return helper;
	}

	@Test
	public void showOnLoadedShowsTheFirstLoadedAdUnlessTimedOutOrCanceled() throws Exception {
		setOnline(false);
		MainActivity activity = Launch.start().get();
		InterstitialHelper helper = failedHelper(activity, 50);
		// A real 100 ms sleep passes the 50 ms show timeout, so the load that follows logs
		// timeout0 instead of showing.
		Thread.sleep(100);
		helper.loadAllAdsCount(1);
		Launch.idle();
		assertEquals(1, logsContaining("show_interstitial_on_loaded timeout0"));

		helper.destroyInterstitial();
		helper = failedHelper(activity, 10000);
		// Cancelled before the reload, so the first ad to load logs canceled0 and is not shown.
		helper.cancelShowOnLoaded();
		helper.loadAllAdsCount(1);
		Launch.idle();
		assertEquals(1, logsContaining("show_interstitial_on_loaded canceled0"));

		helper.destroyInterstitial();
		helper = failedHelper(activity, 10000);
		helper.loadAllAdsCount(1);
		Launch.idle();
		// With a long timeout and no cancel, the first ad to load is shown and logged as
		// deferred0, and its close reaches the engine.
		assertEquals(1, logsContaining("show_interstitial_on_loaded deferred0"));
		assertTrue(Launch.engine("").contains("Platform.OnInterstitialAdClosed()"));
	}
}
