/*
 * Drives GdprActivity through the consent outcomes returned by the c1_2 stub, which are set
 * through its static answerFails and answerStatus fields. A status of 1 goes to the game, 2 keeps
 * the minimum-consent screen open, and a failed request shows the no-internet screen. A stored
 * "noble" of 532 skips consent entirely.
 */
package com.lorriro.cupcake.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorriro.cupcake.android.gdpr.GdprActivity;

import m6.c1_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent screen's paid, settled, required (and back) and failed (and retry) paths. */
@RunWith(RobolectricTestRunner.class)
public class GdprActivityTest {
	@Before
	public void answer() {
		// The stub's fields are static and outlive each test, so every test starts from a
		// successful answer with status 2.
		c1_2.answerFails = false;
		c1_2.answerStatus = 2;
	}

	static GdprActivity start() {
		return Robolectric.buildActivity(GdprActivity.class).setup().get();
	}

	static void assertGameStarted(GdprActivity activity) {
		// Idling first lets posted work start AndroidLauncher, which is then checked together with
		// the activity finishing.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void paidGoesStraightToTheGame() {
		// The request is made to fail so that the game can only start through the paid check.
		c1_2.answerFails = true;
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0).edit().putInt("noble", 532).commit();
		GdprActivity activity = start();
		assertEquals(View.GONE, activity.noInternetContainer.getVisibility());
		assertGameStarted(activity);
	}

	@Test
	public void settledConsentGoesToTheGame() {
		c1_2.answerStatus = 1;
		assertGameStarted(start());
	}

	@Test
	public void requiredConsentShowsMinimumConsentAndBackAsksAgain() {
		GdprActivity activity = start();
		assertEquals(View.VISIBLE, activity.minimumConsentContainer.getVisibility());
		assertEquals(View.GONE, activity.bgImage.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Back asks for consent again, and this time status 3 lets the game start.
		c1_2.answerStatus = 3;
		activity.onBackPressed();
		assertGameStarted(activity);
	}

	@Test
	public void failedRequestShowsNoInternetAndRetries() {
		c1_2.answerFails = true;
		GdprActivity activity = start();
		assertEquals(View.VISIBLE, activity.noInternetContainer.getVisibility());
		assertEquals(View.GONE, activity.minimumConsentContainer.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Retry repeats the request, which now succeeds with status 1.
		c1_2.answerFails = false;
		c1_2.answerStatus = 1;
		activity.retryButton.performClick();
		assertGameStarted(activity);
	}
}
