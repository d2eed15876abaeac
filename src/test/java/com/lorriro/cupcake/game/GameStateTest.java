package com.lorriro.cupcake.game;

import static com.lorriro.cupcake.game.GameBoardTest.E;
import static com.lorriro.cupcake.game.GameBoardTest.board;
import static com.lorriro.cupcake.game.GameBoardTest.levels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorriro.cupcake.GameHarness;

import org.junit.Test;

/** Save and load over a restart of the program, with and without clearGrid. */
public class GameStateTest {
	@Test
	public void savedRunningGameComesBackExactly() throws Exception {
		int[] saved = {
				1, 1, E, E,
				E, 3, E, E,
				E, E, E, 5,
				0, E, E, E };
		GameHarness first = GameBoardTest.start(36, 36, saved);
		GameBoard board = board(first);
		assertArrayEquals(saved, levels(board));
		assertEquals(36, board.getScore());

		first.fling(1000, 0); // a merge of two level-1 tiles: score and best 44
		first.game.pause();
		GameHarness second = GameHarness.startWithoutTutorial();
		assertArrayEquals(levels(board), levels(board(second)));
		assertEquals(44, board(second).getScore());
		assertEquals(44, second.game.getGameState().getBestScore());
	}

	@Test
	public void finishedGameOrThemeSwitchLoadsFreshBoardKeepingBest() throws Exception {
		GameHarness over = GameBoardTest.start(70, 300, GameBoardTest.locked());
		over.frames(50);
		assertTrue(board(over).isGameOver());
		over.game.pause();
		assertFresh(GameHarness.startWithoutTutorial(), 300);

		GameHarness switched = GameBoardTest.start(70, 300, 1, 2, E, E, E, E, E, E, E, E, E, E, E, E, E, E);
		// as the theme button does before opening the new game screen
		switched.game.getGameState().saveGameState();
		switched.game.getGameState().clearGrid();
		assertFresh(GameHarness.startWithoutTutorial(), 300);
	}

	private static void assertFresh(GameHarness h, int best) throws Exception {
		int tiles = 0;
		for (int level : levels(board(h))) {
			if (level != E) {
				assertEquals(0, level);
				tiles++;
			}
		}
		assertEquals(2, tiles);
		assertEquals(0, board(h).getScore());
		assertEquals(best, h.game.getGameState().getBestScore());
	}
}
