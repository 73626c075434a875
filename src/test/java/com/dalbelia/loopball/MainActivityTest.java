/*
 * Robolectric tests of MainActivity's own features, each starting the activity through Launch and
 * ending with Launch.destroyAll. They cover the layout over the engine view, the fake loading
 * countdown, values kept across launches, the daily bonus rule, sharing, toasts, rating,
 * vibration, analytics sessions, device info and immersive mode. Persistence is checked by
 * destroying the first activity and starting a new one in the same test, which must read what the
 * first stored.
 */
package com.dalbelia.loopball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		Launch.destroyAll();
	}

	@Test
	public void startsWithFakeLoadingOverTheEngineView() {
		MainActivity activity = Launch.start().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine view is the first content child, the fake loading layer sits above it at
		// index 1, and setup has already put the A variant's ad ids into Var.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		View fakeLoading = activity.findViewById(R.id.fake_loading);
		assertTrue(fakeLoading.isShown());
		assertEquals(1, content.indexOfChild(fakeLoading));
		assertTrue(activity.GetIsTypeA());
		assertEquals("ADMOB_BANNER_ID_A", Var.ADMOB_Banner);
		assertEquals("rewardedVideo", Var.UnityAdsPlacementID);
	}

	@Test
	public void fakeLoadingCountsDownAndHides() throws Exception {
		MainActivity activity = Launch.start().get();
		// Time left starts within (0, 1000] ms and falls in real time, so after a 20 ms sleep it
		// must be lower.
		long left = activity.internalGetTimeLeft();
		assertTrue(left <= 1000 && left > 0);
		Thread.sleep(20);
		assertTrue(activity.internalGetTimeLeft() < left);
		// Hiding runs through the main looper; afterwards the layer, its image and its label are
		// all GONE.
		activity.internalHideFakeLoading();
		Launch.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageLabel).getVisibility());
	}

	@Test
	public void adsFreeIsKeptAcrossLaunches() {
		MainActivity first = Launch.start().get();
		assertFalse(first.internalIsAdsFree());
		first.setAdsFree(true);
		// The second launch must find the flag the first activity stored before it was destroyed.
		Launch.destroyAll();
		assertTrue(Launch.start().get().internalIsAdsFree());
	}

	@Test
	public void notificationFlagIsKeptAcrossLaunches() {
		MainActivity first = Launch.start().get();
		assertTrue(first.isNotificationOn());
		first.setNotificationStatus(false);
		Launch.destroyAll();
		assertFalse(Launch.start().get().isNotificationOn());
	}

	@Test
	public void dailyBonusIsClaimedOncePerDayInSeconds() {
		MainActivity activity = Launch.start().get();
		// Before any claim, the already-got value is -1 and today's count is 0. After a claim, the
		// count is -1 for the rest of the day, and BonusTime is stored in seconds, within a minute
		// of now.
		assertEquals(-1, activity.internalGetBonusAlreadyGet());
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(-1, activity.internalGetBonusCount());
		long stored = activity.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE).getLong("BonusTime", 0);
		assertTrue(Math.abs(stored - System.currentTimeMillis() / 1000) < 60);
		Launch.destroyAll();
		// A new launch on the same day reports day 0 as already claimed.
		assertEquals(0, Launch.start().get().internalGetBonusAlreadyGet());
	}

	@Test
	public void bonusDayRule() {
		// init with the application lets the static bonus methods run with no activity.
		MainActivity.init(RuntimeEnvironment.getApplication());
		// Time 0 reads as no time: GetBonusCount(0) gives -1, and a claim at 0 leaves nothing
		// claimed.
		assertEquals(-1, MainActivity.GetBonusCount(0));
		assertEquals(0, MainActivity.GetBonusCount(100));
		MainActivity.SetBonusCount(0);
		assertEquals(-1, MainActivity.GetBonusAlreadyGot());
		// Days are whole 86400-second steps counted from zero: 86399 is still day 0, so it is
		// already claimed after the claim at 100, while 86400 starts day 1.
		MainActivity.SetBonusCount(100);
		assertEquals(-1, MainActivity.GetBonusCount(86399));
		MainActivity.SetBonusCount(86399);
		assertEquals(0, MainActivity.GetBonusAlreadyGot());
		assertEquals(1, MainActivity.GetBonusCount(86400));
		MainActivity.SetBonusCount(86400);
		assertEquals(1, MainActivity.GetBonusAlreadyGot());
	}

	/**
	 * The share goes through a chooser, whose EXTRA_INTENT holds the actual share intent.
	 */
	private static Intent sharedIntent(MainActivity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharesTextWithoutImageElseTheImage() throws Exception {
		MainActivity activity = Launch.start().get();
		// A path with no file behind it falls back to a plain-text share that quotes the app name
		// and the score.
		activity.shareImage("/no/such/file.png", "Look! ", 42);
		Launch.idle();
		Intent text = sharedIntent(activity);
		assertEquals("text/plain", text.getType());
		String message = text.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(message.startsWith("Look! \"loopball\"") && message.contains("My best score is 42"));

		// An existing file, even an empty one, is shared as a PNG stream by its file Uri.
		File image = File.createTempFile("shot", ".png");
		image.deleteOnExit();
		activity.shareImage(image.getPath(), "Look! ", 42);
		Launch.idle();
		Intent shared = sharedIntent(activity);
		assertEquals("image/png", shared.getType());
		assertEquals(Uri.fromFile(image), shared.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void toastsShowTheText() {
		MainActivity activity = Launch.start().get();
		activity.showToastLong("long one");
		Launch.idle();
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		activity.showToastShort("short one");
		Launch.idle();
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void ratingOpensTheMarketOrToasts() {
		MainActivity activity = Launch.start().get();
		activity.internalRating();
		Launch.idle();
		assertEquals(Uri.parse("market://details?id=com.dalbelia.loopball"),
				shadowOf(activity).getNextStartedActivity().getData());

		// With checkActivities on, starting an intent nothing can handle throws, so the second
		// rating falls back to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.internalRating();
		Launch.idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vibratesForTheGivenTime() {
		MainActivity activity = Launch.start().get();
		activity.Vibrate(250);
		Launch.idle();
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertEquals(250, vibrator.getMilliseconds());
	}

	@Test
	public void analyticsEventsAndSessions() {
		MainActivity activity = Launch.start().get();
		activity.flurryLogEvent("level_start");
		activity.flurryLogEventMap("level_end", "score", "42");
		// Destroying the activity ends the analytics sessions, so the session end and
		// deactivateApp logs appear only after this.
		Launch.destroyAll();
		String flurry = ShadowLog.getLogsForTag("Flurry").toString();
		assertTrue(flurry.contains("session start FLURRY_API_KEY"));
		assertTrue(flurry.contains("event level_start"));
		assertTrue(flurry.contains("event level_end {score=42}"));
		assertTrue(flurry.contains("session end"));
		String facebook = ShadowLog.getLogsForTag("AppEventsLogger").toString();
		assertTrue(facebook.contains("activateApp") && facebook.contains("deactivateApp"));
	}

	@Test
	public void deviceInfo() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		MainActivity activity = Launch.start().get();
		// getAPILevel reports the SDK level Robolectric emulates in this run, which is 35.
		assertEquals(35, activity.getAPILevel());
		assertEquals(android.os.Build.MODEL, activity.getModel());
		assertTrue(activity.CheckNetworkAccess());
		// Clearing the active network makes CheckNetworkAccess false on the same activity, with no
		// relaunch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(activity.CheckNetworkAccess());
	}

	@Test
	public void goesImmersiveOnFocus() {
		Activity activity = Launch.start().get();
		// Gaining focus sets sticky immersive, fullscreen and hidden navigation. Only those three
		// bits are compared, so other flags may also be set.
		activity.onWindowFocusChanged(true);
		int flags = activity.findViewById(android.R.id.content).getSystemUiVisibility();
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
	}
}
