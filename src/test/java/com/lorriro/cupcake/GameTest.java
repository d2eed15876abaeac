/*
 * Drives the whole game through GameHarness the way a player does. Each test saves a board,
 * switches handlers for mocks, or changes preferences, then clicks or flings and checks the board,
 * the stored game state and the calls made on the mocked handlers.
 */
package com.lorriro.cupcake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.AdColonyManagerInterface;
import com.lorriro.cupcake.handlers.FacebookInterface;
import com.lorriro.cupcake.handlers.GoogleGameServicesInterface;
import com.lorriro.cupcake.handlers.InAppPurchasesInterface;
import com.lorriro.cupcake.handlers.InterstitialManagerInterface;

import org.junit.Before;
import org.junit.Test;

/**
 * One test for each thing the game does, run as the desktop launcher joins the game.
 */
public class GameTest {
	/**
	 * Marks an empty cell, as GameHarness.levels and saveBoard use it.
	 */
	private static final int E = -1;

	@Before
	public void firstStart() {
		// Clearing all three preference files makes every test start with the tutorial on and no
		// saved board.
		GameHarness.clearPreferences();
	}

	@Test
	public void startShowsTheBoardAndTheTutorialUntilItIsDone() {
		GameHarness h = GameHarness.start();
		assertEquals(2, count(h.levels()));
		// The highest level is 0, so both starting tiles are level 0.
		assertEquals(0, max(h.levels()));
		assertNotNull(h.button("btnmenuingame"));
		assertNotNull(h.button("btnshareingame"));

		h.click(h.textButton(h.string("next")));
		h.click(h.textButton(h.string("next")));
		// The third tutorial page has no skip button, only the final button.
		assertNull(h.textButton(h.string("skip")));
		h.click(h.textButton(h.string("letsplay")));
		assertNull(h.textButton(h.string("letsplay")));

		// A second start shows no tutorial, so finishing it was stored.
		assertNull(GameHarness.start().textButton(h.string("next")));
	}

	@Test
	public void flingMovesAndMergesAndSpawnsOneTile() {
		// Cells 2 and 3 of row 0 hold level-0 tiles; a fling left merges them into cell 0.
		GameHarness.saveBoard(0, E, E, 0, 0, E, E, E, E, E, E, E, E, E, E, E, E);
		GameHarness h = GameHarness.startWithoutTutorial();
		h.fling(-1000, 0);

		assertEquals(1, h.levels()[0]);
		// One merged tile plus the one newly spawned tile.
		assertEquals(2, count(h.levels()));
		// Merging two level-0 tiles scores 4, which also becomes the best score.
		assertEquals(4, h.board().getScore());
		assertEquals(4, h.game.getGameState().getBestScore());
	}

	@Test
	public void levelTenWinsAndNoMovesLoseWithTheGameOverButtons() {
		// Two level-9 tiles merge into level 10, which wins the game and counts theme 00 as solved
		// once.
		GameHarness.saveBoard(0, 9, 9, E, E, E, E, E, E, E, E, E, E, E, E, E, E);
		GameHarness h = GameHarness.startWithoutTutorial();
		h.fling(-1000, 0);
		h.frames(30);
		assertTrue(h.board().isGameOver());
		assertEquals(1, h.game.getGameState().getThemeSolvedCount("00"));
		h.click(h.button("btnrestart"));
		// Restarting gives a fresh two-tile board with the score back at 0.
		assertEquals(2, count(h.levels()));
		assertEquals(0, h.board().getScore());

		// Levels 1 and 2 alternate in every row and column, so no two neighbours match and no move
		// is left.
		GameHarness.saveBoard(0, 1, 2, 1, 2, 2, 1, 2, 1, 1, 2, 1, 2, 2, 1, 2, 1);
		h = GameHarness.startWithoutTutorial();
		h.frames(50);
		assertTrue(h.board().isGameOver());
		FacebookInterface facebook = mock(FacebookInterface.class);
		// The mock is set after start, so the share dialog reaches it through the game.
		h.game.setFacebook(facebook);
		h.click(h.button("btnshare"));
		h.click(h.button("facebook"));
		verify(facebook).shareScreenshot();
		h.click(h.button("close"));
		h.click(h.button("btnthemes"));
		assertNotNull(h.button("btntheme01unsolved"));
		assertEquals(2, count(h.levels()));
	}

	@Test
	public void menuPagesAndTheThemeSwitch() {
		GameHarness h = GameHarness.startWithoutTutorial();
		h.click(h.button("btnmenuingame"));
		h.click(h.button("btnsettings"));
		h.click(h.button("musicoff"));
		// musicenabled is stored as false; the default true in the lookup shows the value was
		// written.
		assertFalse(Gdx.app.getPreferences("SETTINGS").getBoolean("musicenabled", true));
		h.click(h.button("btnhelp"));
		h.click(h.textButton(h.string("credits")));
		// Back leaves the credits and returns to the menu.
		h.backKey();
		h.click(h.button("btncontinue"));
		assertNull(h.button("btnhelp"));

		h.click(h.button("btnmenuingame"));
		// Only the GL calls made by the theme switch are counted.
		clearInvocations(Gdx.gl);
		h.clickToNewScreen(h.button("btntheme02unsolved"));
		// the stage's sprite batch goes with the screen left
		verify(Gdx.gl).glDeleteProgram(anyInt());
		assertEquals("02", h.screen().getThemeId());
		// Both the new screen and the stored game state are on theme 02.
		assertEquals("02", h.game.getGameState().getActiveTheme());
	}

	@Test
	public void shareSavesTheScreenshotThenOffersTheShareDialog() {
		GameHarness h = GameHarness.startWithoutTutorial();
		GoogleGameServicesInterface gameServices = mock(GoogleGameServicesInterface.class);
		h.game.setGoogleGameServices(gameServices);
		// Deleting the file first proves that this click writes it.
		Gdx.files.external("cupcake2048/screenshot.png").delete();

		h.click(h.button("btnshareingame"));

		assertTrue(Gdx.files.external("cupcake2048/screenshot.png").exists());
		assertTrue(h.screen().getShareManager().isScreenshotReady());
		h.click(h.button("googleplus"));
		// The share goes through the game services with the localized share message.
		verify(gameServices).shareScreenshot(h.string("shareMsg"));
		h.click(h.button("close"));
		assertNull(h.button("googleplus"));
	}

	@Test
	public void themeSwitchOffersAdsAndAPurchaseRemovesThemForGood() {
		GameHarness h = GameHarness.startWithoutTutorial();
		AdColonyManagerInterface adColony = mock(AdColonyManagerInterface.class);
		when(adColony.isAvailable()).thenReturn(true);
		when(adColony.showVideo()).thenReturn(true);
		h.game.setAdColonyManager(adColony);
		InAppPurchasesInterface purchases = mock(InAppPurchasesInterface.class);
		// The handlers are replaced after start, and the switch below reaches them through the
		// game.
		h.game.setInAppPurchases(purchases);
		InterstitialManagerInterface interstitials = mock(InterstitialManagerInterface.class);
		h.game.setInterstitialManager(interstitials);
		h.click(h.button("btnmenuingame"));
		h.clickToNewScreen(h.button("btntheme01unsolved"));

		h.click(h.textButton(h.string("removeads")));
		verify(purchases).buy(PurchasesManager.SKU_REMOVE_ADS);
		// Starting the purchase leaves ads on until a paid purchase is reported.
		assertTrue(h.game.isAdActive());
		h.click(h.textButton(h.string("continuewithads")));
		verify(adColony).showVideo();
		assertNull(h.textButton(h.string("continuewithads")));

		// This is the same call InAppBillingHandler posts for a paid purchase inside the game.
		h.game.getPurchasesManager().purchased(PurchasesManager.SKU_REMOVE_ADS);
		h.click(h.button("btnmenuingame"));
		h.clickToNewScreen(h.button("btntheme00unsolved"));
		// With ads removed, the theme switch shows no interstitial.
		verify(interstitials, never()).maybeShowInterstitial(null);
		// A fresh start still has ads off, so the removal was stored.
		assertFalse(GameHarness.startWithoutTutorial().game.isAdActive());
	}

	@Test
	public void backKeyClosesTheOpenDialogElseAsksToExit() {
		GameHarness h = GameHarness.startWithoutTutorial();
		h.click(h.button("btnmenuingame"));
		h.backKey();
		assertNull(h.button("btnhelp"));

		// With nothing open, back asks whether to exit, and keep playing closes that dialog.
		h.backKey();
		h.click(h.textButton(h.string("keepplaying")));
		assertNull(h.textButton(h.string("exit")));

		h.backKey();
		Application app = Gdx.app;
		// Gdx.app is static and shared, so a spy with exit stubbed keeps the test JVM running, and
		// the finally puts the real one back for the other tests.
		Gdx.app = spy(app);
		doNothing().when(Gdx.app).exit();
		try {
			h.click(h.textButton(h.string("exit")));
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void boardScoreBestScoreAndThemeAreKeptOverARestart() {
		GameHarness h = GameHarness.startWithoutTutorial();
		h.game.getGameState().setThemeActive("01");
		// Level-3 tiles sit in column 1 of rows 1 and 2, so a vertical fling merges them.
		GameHarness.saveBoard(40, E, E, E, E, E, 3, E, E, E, 3, E, E, E, E, E, E);
		h = GameHarness.startWithoutTutorial();
		h.fling(0, 1000);
		int[] played = h.levels();
		// Pausing writes the board, score and theme that the next start reads.
		h.game.pause();

		GameHarness again = GameHarness.startWithoutTutorial();
		assertEquals("01", again.screen().getThemeId());
		// Merging two level-3 tiles adds 32 to the saved 40, so the score and the best score are
		// both 72.
		assertEquals(72, again.board().getScore());
		assertEquals(72, again.game.getGameState().getBestScore());
		assertTrue(java.util.Arrays.equals(played, again.levels()));
	}

	@Test
	public void stringsFollowTheLocaleWithFallbacks() {
		assertEquals("Next", new LanguagesManager("en_US").getString("next"));
		// en_GB has the same English string as en_US.
		assertEquals("Next", new LanguagesManager("en_GB").getString("next"));
		LanguagesManager unknown = new LanguagesManager("xx_YY");
		// An unknown locale falls back to en_US, and its numbers are grouped by thousands with
		// commas.
		assertEquals("en_US", unknown.getLanguage());
		assertEquals("1,234,567", unknown.getNumberString(1234567).toString());
	}

	/**
	 * Counts the cells that hold a tile.
	 */
	private static int count(int[] levels) {
		int tiles = 0;
		for (int level : levels) {
			if (level != E) {
				tiles++;
			}
		}
		return tiles;
	}

	private static int max(int[] levels) {
		// Starts at E, so a board with no tiles returns -1.
		int max = E;
		for (int level : levels) {
			max = Math.max(max, level);
		}
		return max;
	}
}
