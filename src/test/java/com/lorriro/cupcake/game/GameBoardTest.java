package com.lorriro.cupcake.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.cupcake.GameHarness;

import java.util.Arrays;

import org.junit.Test;

/** The board rules, on boards loaded through the game's own saved state. Cells run row by row from row 0. */
public class GameBoardTest {
	/**
	 * E marks an empty cell; any other value is a tile level.
	 */
	static final int E = -1;

	@Test
	public void flingMergesEachCellOnceAndBestScoreOnlyRises() {
		GameHarness h = start(100, 100,
				1, 1, 1, 1,
				1, 1, 1, E,
				0, 0, 1, E,
				E, E, E, E);
		GameBoard board = h.board();
		// A negative x velocity flings left.
		h.fling(-1000, 0);
		// four equal give two merges, three equal one merge and a slid tile, a merged tile takes no second merge
		assertOneSpawn(new int[] {
				2, 2, E, E,
				2, 1, E, E,
				1, 1, E, E,
				E, E, E, E }, h.levels());
		// each merge adds 2^(L+1) for the level L it makes: 8 + 8 + 8 + 4
		assertEquals(128, board.getScore());
		// The best score rises from 100 to 128 along with the score.
		assertEquals(128, h.game.getGameState().getBestScore());

		board.restart();
		assertEquals(0, board.getScore());
		// Restarting zeroes the score but keeps the stored best score.
		assertEquals(128, prefs().getInteger("bestscore"));
		GameHarness.saveBoard(0, 0, 0, E, E, E, E, E, E, E, E, E, E, E, E, E, E);
		h.game.getGameState().loadGameState();
		// Two level-0 tiles merge into level 1 for 2^1 * 2 = 4, which leaves the best score at
		// 128.
		h.fling(-1000, 0);
		assertEquals(4, board.getScore());
		assertEquals(128, h.game.getGameState().getBestScore());
	}

	@Test
	public void flingThatMovesNothingAddsNoTile() {
		int[] levels = { 1, 2, E, E, 3, E, E, E, E, E, E, E, E, E, E, E };
		GameHarness h = start(20, 50, levels);
		// Every tile already sits against the left edge and no neighbours are equal, so nothing
		// moves, nothing spawns and the score stays at 20.
		h.fling(-1000, 0);
		assertArrayEquals(levels, h.levels());
		assertEquals(20, h.board().getScore());
	}

	@Test
	public void lockedBoardWithLevelTenIsWonNotLost() {
		int[] levels = locked();
		levels[0] = 10;
		GameHarness h = start(0, 0, levels);
		h.frames(50);
		assertTrue(h.board().isGameOver());
		// only the win counts the theme as solved
		assertEquals(1, h.game.getGameState().getThemeSolvedCount("00"));
	}

	@Test
	public void mergeIntoATileStillBouncingLevelsItUpOnce() {
		GameHarness h = start(0, 0, 0, 0, 1, E, E, E, E, E, E, E, E, E, E, E, E, E);
		h.screen().fling(-1000, 0, 0);
		// Waits at most 10 frames for the first merge to make level 1 at cell 0.
		for (int i = 0; i < 10 && h.levels()[0] != 1; i++) {
			h.frames(1);
		}
		// the first merge's bounce has just begun when the second merge comes in
		h.screen().fling(-1000, 0, 0);
		h.frames(30);
		assertEquals(2, h.levels()[0]);
		// The first merge, 0+0 into level 1, adds 4; the second, 1+1 into level 2, adds 8.
		assertEquals(4 + 8, h.board().getScore());
	}

	/** A full board with no equal neighbours, levels 1 to 7. */
	static int[] locked() {
		int[] levels = new int[16];
		for (int i = 0; i < 16; i++) {
			// Row r, column c gets r + c + 1, so neighbours always differ by one; for example,
			// index 5 gets 3.
			levels[i] = i % 4 + i / 4 + 1;
		}
		return levels;
	}

	/** Keeps a running game with its best score, then starts the game. */
	static GameHarness start(int score, int best, int... levels) {
		// Starts from clear preferences so that no earlier test's saved state gets loaded.
		GameHarness.clearPreferences();
		prefs().putInteger("bestscore", best);
		GameHarness.saveBoard(score, levels);
		return GameHarness.startWithoutTutorial();
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("GAMESTATE");
	}

	private static void assertOneSpawn(int[] expected, int[] actual) {
		int spawned = 0;
		for (int i = 0; i < 16; i++) {
			if (expected[i] != actual[i]) {
				// A spawned tile is level 0 or 1 and lands only on a cell expected to be empty.
				assertTrue(Arrays.toString(actual), expected[i] == E && (actual[i] == 0 || actual[i] == 1));
				spawned++;
			}
		}
		assertEquals(1, spawned);
	}
}
