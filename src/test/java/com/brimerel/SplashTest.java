/*
 * Checks that Splash, found as the package's launch target under the Monument application, starts
 * Home and finishes itself once three seconds of main-looper time pass, and that pressing back
 * first stops that launch.
 */
package com.brimerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.brimerel.utills.Monument;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: Robolectric launches Splash, the launcher activity, with the Monument application. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherSplashOpensHomeAfterThreeSeconds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Monument);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brimerel");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		// 2900 ms is just short of three seconds, so nothing may have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 200 ms more makes 3100, past three seconds, so the delayed start of Home has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backCancelsTheTimer() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Calling onKeyDown directly tests only Splash's own handling of the back key.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Five seconds is well past the delay, so any launch still pending would have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
