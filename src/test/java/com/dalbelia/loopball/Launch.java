/*
 * Shared test harness and command-line driver. start gives the app package a signing certificate,
 * builds MainActivity through Robolectric's setup, and records the controller so destroyAll can
 * end it. idle flushes the main looper, and engine collects the messages logged under the Unity
 * tag. The run test turns the "calls" property into reflective calls on the activity, idling after
 * each one and printing its result, any toast and any started activity; "wait,ms" advances the
 * looper clock instead.
 */
package com.dalbelia.loopball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: builds MainActivity as Android would, then makes the engine's calls given in the
 * system property "calls" (for example -Dcalls="internalShowVideoAds;wait,1000;Vibrate,200").
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * Static, so it spans the tests run in one JVM; destroyAll empties it after each test.
	 */
	private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

	/** Does the installer's part (a signing certificate) and builds MainActivity. */
	static ActivityController<MainActivity> start() {
		Application app = RuntimeEnvironment.getApplication();
		// Written into the package info Robolectric keeps for the app, so the activity's lookups
		// of its package signatures find one certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 0x30, 0x01, 0x02 }) };
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		return controller;
	}

	/**
	 * Ends every activity that start built and that is still alive, so that the ad library's
	 * process-wide helpers do not outlive a test.
	 */
	static void destroyAll() {
		// Skips controllers whose activity is already destroyed, so a test that ended one itself
		// does not destroy it twice.
		for (ActivityController<MainActivity> controller : started)
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		started.clear();
	}

	/** Runs what is due on the main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the engine, as "Object.Method(message)", where it contains part. */
	static List<String> engine(String part) {
		// Matching is by substring, so engine("") returns every engine message in log order.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.contains(part))
				messages.add(item.msg);
		return messages;
	}

	@Test
	public void run() throws Exception {
		// Logs go to standard output, so a run shows what the app logged between the printed call
		// results.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		idle();
		String calls = System.getProperty("calls", "");
		// An empty property gives no calls; split on "" would give one empty call.
		for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
			// A limit of -1 keeps trailing empty fields. For example, "showToastShort," gives
			// {"showToastShort", ""}, which means one empty string argument.
			String[] parts = call.split(",", -1);
			if (parts[0].equals("wait")) {
				// Advances the looper clock by the given milliseconds, running delayed work
				// without any real waiting.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
				System.out.println("> waited " + parts[1] + " ms");
				continue;
			}
			// Finds the method by name and argument count only. If overloads share a count, the
			// first one getMethods returns is used.
			Method method = find(parts[0], parts.length - 1);
			Object[] args = new Object[parts.length - 1];
			for (int i = 0; i < args.length; i++)
				args[i] = convert(method.getParameterTypes()[i], parts[i + 1]);
			Object result = method.invoke(activity, args);
			// Runs anything the call posted to the main looper, so the output below reflects its
			// effects.
			idle();
			System.out.println("> " + call + " returned " + result);
			// The toast shadow is reset after printing, so the next call prints only its own
			// toast.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			Intent intent;
			// Drains every activity this call started. For a chooser, the wrapped intent in
			// EXTRA_INTENT is printed as well.
			while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
				System.out.println("> started: " + intent + " " + intent.getExtras());
				Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (inner != null)
					System.out.println(">   inner: " + inner + " " + inner.getExtras());
			}
		}
		destroyAll();
	}

	private static Method find(String name, int argumentCount) {
		for (Method method : MainActivity.class.getMethods())
			if (method.getName().equals(name) && method.getParameterCount() == argumentCount)
				return method;
		throw new IllegalArgumentException("no public method " + name + " with " + argumentCount + " arguments");
	}

	/**
	 * Only int, long and boolean are parsed, and every other parameter gets the raw string. For
	 * example, "200" for an int parameter becomes 200. Boolean.parseBoolean gives true only for
	 * "true" in any letter case, and false for anything else.
	 */
	private static Object convert(Class<?> type, String value) {
		if (type == int.class)
			return Integer.parseInt(value);
		if (type == long.class)
			return Long.parseLong(value);
		if (type == boolean.class)
			return Boolean.parseBoolean(value);
		return value;
	}
}
