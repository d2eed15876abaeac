/*
 * Simulates a restart of the program by pausing one GameHarness game and starting a new one over
 * the same stored preferences. GameBoardTest.start writes the board, score and best score. Running
 * games return unchanged, and finished or cleared ones start fresh while keeping the best score.
 */
package com.lorriro.cupcake.game;

import static com.lorriro.cupcake.game.GameBoardTest.E;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorriro.cupcake.GameHarness;

import org.junit.Test;

/** Save and load over a restart of the program, with and without clearGrid. */
public class GameStateTest {
	@Test
	public void savedRunningGameComesBackExactly() {
		int[] saved = {
				1, 1, E, E,
				E, 3, E, E,
				E, E, E, 5,
				0, E, E, E };
		GameHarness first = GameBoardTest.start(36, 36, saved);
		GameBoard board = first.board();
		assertArrayEquals(saved, first.levels());
		assertEquals(36, board.getScore());

		// The merge makes level 2 and adds 2^(2+1) = 8, so 36 becomes 44.
		first.fling(1000, 0); // a merge of two level-1 tiles: score and best 44
		// Pausing stores the state that the second start loads.
		first.game.pause();
		GameHarness second = GameHarness.startWithoutTutorial();
		assertArrayEquals(first.levels(), second.levels());
		assertEquals(44, second.board().getScore());
		assertEquals(44, second.game.getGameState().getBestScore());
	}

	@Test
	public void finishedGameOrThemeSwitchLoadsFreshBoardKeepingBest() {
		// The locked board has no level 10, so it ends as lost after the frames run.
		GameHarness over = GameBoardTest.start(70, 300, GameBoardTest.locked());
		over.frames(50);
		assertTrue(over.board().isGameOver());
		over.game.pause();
		assertFresh(GameHarness.startWithoutTutorial(), 300);

		GameHarness switched = GameBoardTest.start(70, 300, 1, 2, E, E, E, E, E, E, E, E, E, E, E, E, E, E);
		// as the theme button does before opening the new game screen
		switched.game.getGameState().saveGameState();
		// Clearing the grid after saving makes the next start load a fresh board.
		switched.game.getGameState().clearGrid();
		assertFresh(GameHarness.startWithoutTutorial(), 300);
	}

	/**
	 * A fresh board has exactly two tiles, both level 0, with score 0 and the given best score.
	 */
	private static void assertFresh(GameHarness h, int best) {
		int tiles = 0;
		for (int level : h.levels()) {
			if (level != E) {
				assertEquals(0, level);
				tiles++;
			}
		}
		assertEquals(2, tiles);
		assertEquals(0, h.board().getScore());
		assertEquals(best, h.game.getGameState().getBestScore());
	}
}
