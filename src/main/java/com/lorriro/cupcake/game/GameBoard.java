/*
 * Runs a 4 by 4 sliding-merge puzzle: a fling slides every tile toward one edge, equal
 * neighbouring tiles merge into one that levels up, and a new tile appears whenever anything
 * moved. Tiles are GameObjects taken from a fixed pool and referenced by grid, which is the
 * board's only record of occupancy. Each update steps live objects, fades tile backgrounds, plays
 * a level-up sound signalled through setMerged and setLeveledUp, and, after a quiet period since
 * the last fling, decides win or loss once. init must run before anything else.
 */
package com.lorriro.cupcake.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.audio.SoundWrapper;
import com.lorriro.cupcake.screens.GameScreen;

public class GameBoard {

	/**
	 * Seconds without a successful fling before the outcome check runs: 1 s once setFinished was
	 * called, otherwise 2 s.
	 */
	private static final float CHECK_WINNING_TIME_AFTER_LAST_FLING = 1.0f;
	private static final float CHECK_GAMEOVER_TIME_AFTER_LAST_FLING = 2.0f;

	/**
	 * A tile reaching this level wins the theme; update compares getMaxLevel against it.
	 */
	public static final int WIN_LEVEL = 10;

	/** Board size meassured in tiles. */
	public static Vector2 BOARD_SIZE = new Vector2(4, 4);

	private Game game;
	private GameScreen gameScreen;

	/**
	 * Set in init from the background tile sprite; the tile position helpers read it, so they need
	 * init first.
	 */
	private Vector2 TILE_SIZE;
	private float TILE_GAP = 20;

	/**
	 * World y of the bottom edge of row 0; rows stack upward from it.
	 */
	private float positionY = 450;

	private Sprite backgroundTile;
	private Sprite backgroundTileFilled;

	/**
	 * Fixed set of 24 reusable tile objects, more than the 16 cells, allocated once in init; only
	 * non-free ones are updated and drawn.
	 */
	private GameObject[] gameObjectsPool = new GameObject[24];
	/** Contains references to GameObjects. null if no GameObject in place. */
	private GameObject[][] grid = new GameObject[(int) BOARD_SIZE.x][(int) BOARD_SIZE.y];
	/**
	 * Per-cell opacity of the filled background tile, eased toward 1 while a cell is occupied and
	 * toward 0 while empty; this array and grid take their dimensions from BOARD_SIZE when the
	 * board is built.
	 */
	private float[][] filledAlpha = new float[(int) BOARD_SIZE.x][(int) BOARD_SIZE.y];

	/**
	 * Reset to 0 by each fling that moved something and grown by update, so it measures idle time
	 * for the outcome check.
	 */
	private float timeSinceLastFling = 0.0f;

	private SoundWrapper swipeSound;
	private SoundWrapper levelUpSound;
	private SoundWrapper gameoverSound;
	private SoundWrapper winningSound;

	private int score = 0;
	private boolean gameOver = false;
	private boolean finished = false;

	/**
	 * Raised through setMerged and setLeveledUp during a frame and cleared at the end of update.
	 */
	private boolean merged = false;
	private boolean leveledUp = false;

	public GameBoard(Game game, GameScreen gameScreen) {
		this.game = game;
		this.gameScreen = gameScreen;
	}

	public void init() {
		TextureAtlas textureAtlas = game.getAssetManager().get(getThemeAtlasName());
		backgroundTile = textureAtlas.createSprite("bgtile");
		backgroundTileFilled = textureAtlas.createSprite("bgtile_filled");

		swipeSound = new SoundWrapper(game.getAssetManager().get("sound/swipe.mp3", Sound.class));
		levelUpSound = new SoundWrapper(game.getAssetManager().get("sound/leveledUp.mp3", Sound.class));
		gameoverSound = new SoundWrapper(game.getAssetManager().get("sound/gameover.mp3", Sound.class));
		winningSound = new SoundWrapper(game.getAssetManager().get("sound/winning.mp3", Sound.class));

		TILE_SIZE = new Vector2(backgroundTile.getWidth(), backgroundTile.getHeight());
		createGameObjectsPool();
		initGrid();
	}

	private void createGameObjectsPool() {
		for (int i = 0; i < gameObjectsPool.length; i++) {
			gameObjectsPool[i] = new GameObject(game, this);
		}
	}

	private void initGrid() {
		// Restores a saved board when the game state can load one; otherwise starts a fresh board.
		if (game.getGameState().loadGameState() == false) {
			reset();
		}
	}

	public void restart() {
		game.getAdsManager().showAd(false);
		reset();
	}

	public void reset() {
		clear();
		score = 0;
		gameOver = false;
		finished = false;

		// Two level-0 tiles start every new board, and the state is saved immediately.
		addRandomGameObject(true);
		addRandomGameObject(true);

		game.getGameState().saveGameState();
	}

	public void setFinished() {
		finished = true;
	}

	public void clear() {
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					gameObject.setFree(true);
				}
				// Nulling the cell after freeing lets the pooled object be reused; filledAlpha is
				// zeroed too, so the background snaps to empty instead of fading.
				grid[x][y] = null;
				filledAlpha[x][y] = 0.0f;
			}
		}
	}

	public void update(float dt) {
		updateGameObjects(dt);
		updateGrid(dt);

		timeSinceLastFling += dt;

		// gameOver guards this block so the outcome is decided only once per board; a win is
		// checked before a stuck board.
		if ((timeSinceLastFling > CHECK_GAMEOVER_TIME_AFTER_LAST_FLING || (finished && timeSinceLastFling > CHECK_WINNING_TIME_AFTER_LAST_FLING))
				&& gameOver == false) {
			if (getMaxLevel() >= WIN_LEVEL) {
				game.getSoundManager().playSound(winningSound);
				game.getGameState().setThemeSolved(gameScreen.getThemeId());
				game.getGoogleAnalytics().sendEvent("theme" + gameScreen.getThemeId(), "win", Integer.toString(game.getGameState().getThemeSolvedCount(gameScreen.getThemeId())));

				gameOver = true;
				gameScreen.showGameOver(getScore(), true);
			} else if (furtherMovesPossible() == false) {
				game.getSoundManager().playSound(gameoverSound);
				game.getGoogleAnalytics().sendEvent("theme" + gameScreen.getThemeId(), "lose", Integer.toString(getMaxLevel()));

				gameOver = true;
				gameScreen.showGameOver(getScore(), false);
			}
		}

		// The level-up sound plays at most once per frame however many merges happened; both flags
		// are cleared only when merged is set.
		if (merged) {
			if (leveledUp) {
				game.getSoundManager().playSound(levelUpSound);
			}
			merged = false;
			leveledUp = false;
		}
	}

	public void draw() {
		drawBackgroundTiles();
		drawGameObjects();
	}

	private void updateGrid(float dt) {
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				if (grid[x][y] == null) {
					// Fades out at 5 per second and in at 3 per second, so an emptied cell goes
					// dark in 0.2 s and a filled one lights in about 0.33 s; the clamp keeps
					// values within 0..1.
					filledAlpha[x][y] -= 5.0f * dt;
				} else {
					filledAlpha[x][y] += 3.0f * dt;
				}
				filledAlpha[x][y] = Math.max(0.0f, Math.min(1.0f, filledAlpha[x][y]));
			}
		}
	}

	private void updateGameObjects(float dt) {
		for (int i = 0; i < gameObjectsPool.length; i++) {
			GameObject gameObject = gameObjectsPool[i];
			if (gameObject.isFree() == false) {
				gameObject.update(dt);
			}
		}
	}

	private void drawBackgroundTiles() {
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				// One background sprite is repositioned and reused for every cell.
				backgroundTile.setPosition(getTileCenterPositionX(x) - backgroundTile.getWidth() * 0.5f, getTileCenterPositionY(y) - backgroundTile.getHeight() * 0.5f);
				backgroundTile.draw(game.getSpriteBatch());
				backgroundTileFilled.setAlpha(filledAlpha[x][y]);
				backgroundTileFilled.setPosition(getTileCenterPositionX(x) - backgroundTileFilled.getWidth() * 0.5f, getTileCenterPositionY(y) - backgroundTileFilled.getHeight() * 0.5f);
				backgroundTileFilled.draw(game.getSpriteBatch());
			}
		}
	}

	private void drawGameObjects() {
		for (int i = 0; i < gameObjectsPool.length; i++) {
			GameObject gameObject = gameObjectsPool[i];
			if (gameObject.isFree() == false) {
				gameObject.draw();
			}
		}
	}

	/**
	 * Places a tile on a uniformly chosen empty cell: empties are counted, an index rnd below that
	 * count is drawn, and a second pass stops at the rnd-th empty cell in x-major order. With
	 * three empty cells and rnd 2, the third empty cell found is used. The level is 0 with 90%
	 * chance and 1 otherwise, unless forceLevelZero is set; a full board adds nothing.
	 */
	private void addRandomGameObject(boolean forceLevelZero) {
		// get a random position
		int candidatesCount = 0;
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				GameObject gameObject = grid[x][y];
				if (gameObject == null) {
					candidatesCount++;
				}
			}
		}

		if (candidatesCount > 0) {
			int rnd = game.getRandom().nextInt(candidatesCount);
			candidatesCount = 0;
			boolean added = false;

			// choose a level
			int level;
			if (game.getRandom().nextFloat() < 0.9f) {
				level = 0;
			} else {
				level = 1;
			}
			if (forceLevelZero) {
				level = 0;
			}

			for (int x = 0; x < BOARD_SIZE.x && added == false; x++) {
				for (int y = 0; y < BOARD_SIZE.y && added == false; y++) {
					GameObject gameObject = grid[x][y];
					if (gameObject == null) {
						if (candidatesCount == rnd) {
							addGameObject(x, y, level);
							added = true;
						}
						candidatesCount++;
					}
				}
			}
		}
	}

	private void addGameObject(int x, int y) {
		addGameObject(x, y, 0);
	}

	/**
	 * A level of -1 or below clears the cell instead of placing a tile; otherwise a pooled object
	 * is placed at the cell centre and shown via showDelayed.
	 */
	public void addGameObject(int x, int y, int level) {
		if (level > -1) {
			GameObject gameObject = obtainGameObject();
			gameObject.setLevel(level);
			if (gameObject != null) {
				grid[x][y] = gameObject;
				gameObject.initCenterPosition(getTileCenterPositionX(x), getTileCenterPositionY(y));
				gameObject.showDelayed();
			}
		} else {
			grid[x][y] = null;
		}
	}

	public void increaseScore(GameObject gameObject) {
		if (gameObject != null) {
			// Adds 2 to the power of level+1: a level-0 object gives 2, a level-3 object 16. The
			// running total is also stored in the game state.
			score += Math.pow(2, gameObject.getLevel() + 1);
			game.getGameState().setScore(score);
		}
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the first free pool object and marks it in use.
	 */
	private GameObject obtainGameObject() {
		GameObject result = null;
		for (int i = 0; i < gameObjectsPool.length; i++) {
			result = gameObjectsPool[i];
			if (result.isFree()) {
				result.setFree(false);
				break;
			}
		}

		return result;
	}

	private float getTileCenterPositionX(int x) {
		// Centres the row of tiles and gaps in GAME_WIDTH, then steps by tile width plus gap. With
		// a width of 720 and 150-wide tiles: (720 - 600 - 60) / 2 = 30, so column 0 centres at 105
		// and column 3 at 615.
		return (Configuration.GAME_WIDTH - TILE_SIZE.x * BOARD_SIZE.x - TILE_GAP * (BOARD_SIZE.x - 1)) * 0.5f + x * (TILE_SIZE.x + TILE_GAP) + TILE_SIZE.x * 0.5f;
	}

	private float getTileCenterPositionY(int y) {
		// Row 0 is lowest; each row above adds tile height plus the 20 gap.
		return positionY + y * (TILE_SIZE.y + TILE_GAP) + TILE_SIZE.y * 0.5f;
	}

	/**
	 * Picks the axis with the larger absolute velocity and moves toward its sign: positive x
	 * slides right, positive y runs moveDown toward row 0. Nothing moves once setFinished was
	 * called. A successful move spawns one new tile, resets the idle timer and plays the swipe
	 * sound; mergeable flags are restored afterward in every case, and true is returned either
	 * way.
	 */
	public boolean fling(float velocityX, float velocityY) {
		boolean moveWasPossible = false;
		if (finished == false) {
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0.0f) {
					moveWasPossible = moveRight();
				} else {
					moveWasPossible = moveLeft();
				}
			} else {
				if (velocityY > 0.0f) {
					moveWasPossible = moveDown();
				} else {
					moveWasPossible = moveUp();
				}
			}
		}

		if (moveWasPossible) {
			addRandomGameObject(false);

			timeSinceLastFling = 0.0f;
			game.getSoundManager().playSound(swipeSound);
		}

		resetMergeables();

		return true;
	}

	/**
	 * The board is stuck only if no cell is empty and no two orthogonal neighbours share a level;
	 * the first empty cell or matching pair ends the search.
	 */
	private boolean furtherMovesPossible() {
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				GameObject gameObject = grid[x][y];
				// check if there is a free tile
				if (gameObject == null) {
					return true;
				}
				// check if there are same neighbors
				if (x > 0) {
					GameObject neighbor = grid[x - 1][y];
					if (neighbor != null && neighbor.getLevel() == gameObject.getLevel()) {
						return true;
					}
				}

				if (x < BOARD_SIZE.x - 1) {
					GameObject neighbor = grid[x + 1][y];
					if (neighbor != null && neighbor.getLevel() == gameObject.getLevel()) {
						return true;
					}
				}

				if (y > 0) {
					GameObject neighbor = grid[x][y - 1];
					if (neighbor != null && neighbor.getLevel() == gameObject.getLevel()) {
						return true;
					}
				}

				if (y < BOARD_SIZE.y - 1) {
					GameObject neighbor = grid[x][y + 1];
					if (neighbor != null && neighbor.getLevel() == gameObject.getLevel()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Clears the one-merge-per-move lock so every tile can merge again on the next fling.
	 */
	private void resetMergeables() {
		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 0; y < BOARD_SIZE.y; y++) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					gameObject.setMergeable(true);
				}
			}
		}
	}

	/**
	 * Slides each tile toward row 0, visiting rows from 1 upward so tiles nearer the edge settle
	 * first. A tile steps through empty cells, with yBefore tracking where it sits, and stops at
	 * the first occupied cell; if that cell has the same level and is still mergeable,
	 * levelUpDelayed is called on it, it is locked against a second merge this move, and the
	 * moving tile leaves the grid, is sent to that cell's centre and freed via freeDelayed. Column
	 * L, L, L from row 0: row 1 merges into row 0, then row 2 slides to row 1 and stops at the
	 * locked row 0. Returns whether anything moved or merged.
	 */
	private boolean moveDown() {
		boolean moveWasPossible = false;

		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = 1; y < BOARD_SIZE.y; y++) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					int yBefore = y;
					boolean stop = false;
					for (int yCheck = y - 1; yCheck >= 0 && stop == false; yCheck--) {
						if (grid[x][yCheck] == null) {
							grid[x][yCheck] = gameObject;
							grid[x][yBefore] = null;
							gameObject.setTargetCenterPosition(getTileCenterPositionX(x), getTileCenterPositionY(yCheck));
							yBefore = yCheck;
							moveWasPossible = true;
						} else {
							if (grid[x][yCheck].getLevel() == gameObject.getLevel() && grid[x][yCheck].isMergeable()) {
								grid[x][yCheck].levelUpDelayed();
								grid[x][yCheck].setMergeable(false);
								grid[x][yBefore] = null;
								gameObject.setTargetCenterPosition(getTileCenterPositionX(x), getTileCenterPositionY(yCheck));
								gameObject.freeDelayed();
								moveWasPossible = true;
							}
							stop = true;
						}
					}
				}
			}
		}

		return moveWasPossible;
	}

	/**
	 * Same procedure as moveDown toward the top row, visiting rows from the second-highest
	 * downward so the upper tiles settle first.
	 */
	private boolean moveUp() {
		boolean moveWasPossible = false;

		for (int x = 0; x < BOARD_SIZE.x; x++) {
			for (int y = (int) (BOARD_SIZE.y - 2); y >= 0; y--) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					int yBefore = y;
					boolean stop = false;
					for (int yCheck = y + 1; yCheck < BOARD_SIZE.y && stop == false; yCheck++) {
						if (grid[x][yCheck] == null) {
							grid[x][yCheck] = gameObject;
							grid[x][yBefore] = null;
							gameObject.setTargetCenterPosition(getTileCenterPositionX(x), getTileCenterPositionY(yCheck));
							yBefore = yCheck;
							moveWasPossible = true;
						} else {
							if (grid[x][yCheck].getLevel() == gameObject.getLevel() && grid[x][yCheck].isMergeable()) {
								grid[x][yCheck].levelUpDelayed();
								grid[x][yCheck].setMergeable(false);
								grid[x][yBefore] = null;
								gameObject.setTargetCenterPosition(getTileCenterPositionX(x), getTileCenterPositionY(yCheck));
								gameObject.freeDelayed();
								moveWasPossible = true;
							}
							stop = true;
						}
					}
				}
			}
		}

		return moveWasPossible;
	}

	/**
	 * Same procedure along each row toward column 0, visiting columns from 1 rightward.
	 */
	private boolean moveLeft() {
		boolean moveWasPossible = false;

		for (int y = 0; y < BOARD_SIZE.y; y++) {
			for (int x = 1; x < BOARD_SIZE.x; x++) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					int xBefore = x;
					boolean stop = false;
					for (int xCheck = x - 1; xCheck >= 0 && stop == false; xCheck--) {
						if (grid[xCheck][y] == null) {
							grid[xCheck][y] = gameObject;
							grid[xBefore][y] = null;
							gameObject.setTargetCenterPosition(getTileCenterPositionX(xCheck), getTileCenterPositionY(y));
							xBefore = xCheck;
							moveWasPossible = true;
						} else {
							if (grid[xCheck][y].getLevel() == gameObject.getLevel() && grid[xCheck][y].isMergeable()) {
								grid[xCheck][y].levelUpDelayed();
								grid[xCheck][y].setMergeable(false);
								grid[xBefore][y] = null;
								gameObject.setTargetCenterPosition(getTileCenterPositionX(xCheck), getTileCenterPositionY(y));
								gameObject.freeDelayed();
								moveWasPossible = true;
							}
							stop = true;
						}
					}
				}
			}
		}

		return moveWasPossible;
	}

	/**
	 * Same procedure toward the last column, visiting columns from the second-last leftward.
	 */
	private boolean moveRight() {
		boolean moveWasPossible = false;

		for (int y = 0; y < BOARD_SIZE.y; y++) {
			for (int x = (int) (BOARD_SIZE.x - 2); x >= 0; x--) {
				GameObject gameObject = grid[x][y];
				if (gameObject != null) {
					int xBefore = x;
					boolean stop = false;
					for (int xCheck = x + 1; xCheck < BOARD_SIZE.x && stop == false; xCheck++) {
						if (grid[xCheck][y] == null) {
							grid[xCheck][y] = gameObject;
							grid[xBefore][y] = null;
							gameObject.setTargetCenterPosition(getTileCenterPositionX(xCheck), getTileCenterPositionY(y));
							xBefore = xCheck;
							moveWasPossible = true;
						} else {
							if (grid[xCheck][y].getLevel() == gameObject.getLevel() && grid[xCheck][y].isMergeable()) {
								grid[xCheck][y].levelUpDelayed();
								grid[xCheck][y].setMergeable(false);
								grid[xBefore][y] = null;
								gameObject.setTargetCenterPosition(getTileCenterPositionX(xCheck), getTileCenterPositionY(y));
								gameObject.freeDelayed();
								moveWasPossible = true;
							}
							stop = true;
						}
					}
				}
			}
		}

		return moveWasPossible;
	}

	/**
	 * Highest level among placed tiles; an empty board gives 0, the same as a board holding only
	 * level-0 tiles.
	 */
	public int getMaxLevel() {
		int result = 0;

		for (int y = 0; y < BOARD_SIZE.y; y++) {
			for (int x = 0; x < BOARD_SIZE.x; x++) {
				GameObject gameObject = grid[x][y];

				if (gameObject != null && gameObject.getLevel() > result) {
					result = gameObject.getLevel();
				}
			}
		}

		return result;
	}

	/**
	 * Read by update, which plays the level-up sound only when both this and setLeveledUp were
	 * called.
	 */
	public void setMerged() {
		merged = true;
	}

	public void setLeveledUp() {
		leveledUp = true;
	}

	public int getScore() {
		return score;
	}

	public String getThemeAtlasName() {
		return gameScreen.getThemeAtlasName();
	}

	public boolean isGameOver() {
		return gameOver;
	}

	/**
	 * Returns the live array itself, so writes through it change board occupancy directly.
	 */
	public GameObject[][] getGrid() {
		return grid;
	}
}
