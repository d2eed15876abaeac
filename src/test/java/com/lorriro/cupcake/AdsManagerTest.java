/*
 * Checks AdsManager's count of level ads on a Game with mocked ad handlers. The first counted ad
 * offers the ads dialog, and every third after it does too; the others show an interstitial. A
 * restart's ad shows an interstitial without counting. A failed video keeps the offer due, a
 * missing video gives an interstitial, and removing ads stops everything.
 */
package com.lorriro.cupcake;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.lorriro.cupcake.handlers.AdColonyManagerInterface;
import com.lorriro.cupcake.handlers.AdmobInterface;
import com.lorriro.cupcake.handlers.InterstitialManagerInterface;
import com.lorriro.cupcake.screens.GameScreen;

import org.junit.Before;
import org.junit.Test;

/** AdsManager's video count on a Game with mocked ad handlers and a mocked game screen. */
public class AdsManagerTest {
	private Game game;
	private final AdColonyManagerInterface video = mock(AdColonyManagerInterface.class);
	private final InterstitialManagerInterface interstitials = mock(InterstitialManagerInterface.class);
	private final GameScreen screen = mock(GameScreen.class);
	private AdsManager ads;

	@Before
	public void setUp() {
		// This also runs GameHarness's static headless setup, which the preferences need, and
		// makes every test a first start.
		GameHarness.clearPreferences();
		game = new Game("en_US");
		game.setAdColonyManager(video);
		game.setInterstitialManager(interstitials);
		game.setAdmob(mock(AdmobInterface.class));
		// A video is available unless a test says otherwise.
		when(video.isAvailable()).thenReturn(true);
		ads = adsManager();
	}

	private AdsManager adsManager() {
		AdsManager ads = new AdsManager(game);
		ads.setGameScreen(screen);
		return ads;
	}

	@Test
	public void videoOfferedEveryThirdLevelAndCountKeptOverDispose() {
		when(video.showVideo()).thenReturn(true);
		ads.showAd(true);
		verify(screen).showAdsDialog();
		ads.continueWithAds();
		verify(video).showVideo();

		ads.showAd(true);
		ads.showAd(false); // a restart's ad does not count
		// The count survives dispose and a new AdsManager on the same game: counted ads 1 and 4
		// get the dialog, ads 2 and 3 do not.
		ads.dispose();
		ads = adsManager();
		ads.showAd(true);
		verify(interstitials, times(3)).maybeShowInterstitial(null);
		verify(screen, times(1)).showAdsDialog();
		ads.showAd(true);
		verify(screen, times(2)).showAdsDialog();
	}

	@Test
	public void failedOrMissingVideoFallsBackToInterstitialAndKeepsCount() {
		when(video.showVideo()).thenReturn(false);
		ads.showAd(true);
		ads.continueWithAds();
		verify(interstitials).maybeShowInterstitial(null);
		// The failed video did not use up the offer, so the very next counted ad offers the dialog
		// again.
		ads.showAd(true);
		verify(screen, times(2)).showAdsDialog();

		when(video.isAvailable()).thenReturn(false);
		// With no video available, a due offer turns into a plain interstitial and no dialog.
		ads.showAd(true);
		verify(interstitials, times(2)).maybeShowInterstitial(null);
		verify(screen, times(2)).showAdsDialog();
	}

	@Test
	public void noAdsOnceAdsRemoved() {
		// After removeAds no ad handler and no screen call is made for any ad.
		game.removeAds();
		ads.showAd(true);
		ads.showAd(false);
		verifyNoInteractions(video, interstitials, screen);
	}
}
