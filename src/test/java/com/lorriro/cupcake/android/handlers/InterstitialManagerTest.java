/*
 * Tests when InterstitialManager shows ads and that it forwards lifecycle calls. The Chartboost
 * stub records cached, shown and lifecycle calls in static lists, which are cleared before each
 * test. Time moves through ShadowSystemClock, and shownAfter returns the running count of ads
 * shown.
 */
package com.lorriro.cupcake.android.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.chartboost.sdk.Chartboost;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.stubs.Admob;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** libGDX's TimeUtils is instrumented so that it reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.utils.TimeUtils")
public class InterstitialManagerTest {
    private Game game;
    private Activity activity;
    private InterstitialManager interstitials;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gdx.app = mock(Application.class);
        when(Gdx.app.getPreferences(anyString())).thenAnswer(
                i -> new AndroidPreferences(activity.getSharedPreferences((String) i.getArgument(0), 0)));
        Chartboost.cached.clear();
        Chartboost.shown.clear();
        Chartboost.lifecycle.clear();
        game = new Game("en_US");
        interstitials = new InterstitialManager(game, activity);
    }

    private int shownAfter(int seconds) {
        // Advances Robolectric's clock, asks for an ad and idles so that any show takes effect.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        interstitials.maybeShowInterstitial(null);
        shadowOf(Looper.getMainLooper()).idle();
        return Chartboost.shown.size();
    }

    @Test
    public void showsInterstitialsAfter20sAnd10sApartAndForwardsLifecycle() {
        // On the cumulative clock the calls fall at 19s, 21s, 31s and 32s. The first ad shows at
        // 21s, none at 31s, exactly 10s after it, and the next at 32s.
        assertEquals(List.of(0, 1, 1, 2), List.of(shownAfter(19), shownAfter(2), shownAfter(10), shownAfter(1)));
        assertTrue(interstitials.onBackPressed());
        interstitials.onStart();
        interstitials.onResume();
        interstitials.onPause();
        interstitials.onStop();
        interstitials.onDestroy();
        // "create" comes from the constructor, since the test never calls an onCreate.
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "destroy"), Chartboost.lifecycle);
    }

    @Test
    public void showsNoInterstitialOnceAdsAreRemoved() {
        game.setAdmob(new Admob());
        // Once ads are removed, no ad shows even after 21s.
        game.removeAds();
        assertEquals(0, shownAfter(21));
        Chartboost.cached.clear();
        new InterstitialManager(game, activity);
        // A manager made after removal caches nothing.
        assertTrue(Chartboost.cached.isEmpty());
    }
}
