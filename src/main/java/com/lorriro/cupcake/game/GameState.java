/*
 * Persists progress in one named preferences store. Theme solve counts and the active theme are
 * written at once, while the best score stays in memory until saveGameState writes it along with
 * the score and grid. setGameBoard must be called first for grid saving and loading; without a
 * board, only the best score is stored and read. Each grid cell is stored under its own key
 * holding the object level, or -1 when empty, and a clearGrid flag decides whether the next load
 * rebuilds the grid or leaves it empty.
 */
package com.lorriro.cupcake.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Stores the game state (score, grid, themes, tutorial flag) in the preferences.
 */
public class GameState {
    private static String GAME_STATE_PREFS = "GAMESTATE";
    private GameBoard gameBoard;
    private int bestScore;

    private Preferences getPreferences() {
        return Gdx.app.getPreferences(GAME_STATE_PREFS);
    }

    public void setThemeSolved(String id) {
        Preferences preferences = getPreferences();
        // Adds one to the stored count, so a count of 2 becomes 3.
        preferences.putInteger("solvedTheme" + id, getThemeSolvedCount(id) + 1);
        preferences.flush();
    }

    public int getThemeSolvedCount(String id) {
        Preferences preferences = getPreferences();
        return preferences.getInteger("solvedTheme" + id, 0);
    }

    public void setThemeActive(String id) {
        Preferences preferences = getPreferences();
        preferences.putString("activeTheme", id);
        preferences.flush();
    }

    public boolean isThemeActive(String id) {
        return getActiveTheme().equals(id);
    }

    public String getActiveTheme() {
        Preferences preferences = getPreferences();
        // Falls back to a fixed default id when no theme has been chosen yet.
        return preferences.getString("activeTheme", "00");
    }

    public void setGameBoard(GameBoard gameBoard) {
        this.gameBoard = gameBoard;
    }

    private void saveGridCell(int x, int y, int value, Preferences preferences) {
        if (gameBoard != null) {
            preferences.putInteger("grid_" + x + "_" + y, value);
        }
    }

    public void saveGameState() {
        Preferences preferences = getPreferences();

        preferences.putInteger("bestscore", bestScore);

        if (gameBoard != null) {
            // A finished game is saved only as a cleared grid; its score and cells are not
            // written, so earlier keys stay in place.
            preferences.putBoolean("clearGrid", gameBoard.isGameOver());

            if (!gameBoard.isGameOver()) {
                preferences.putInteger("score", gameBoard.getScore());

                for (int x = 0; x < GameBoard.BOARD_SIZE.x; x++) {
                    for (int y = 0; y < GameBoard.BOARD_SIZE.y; y++) {
                        if (gameBoard.getGrid()[x][y] != null) {
                            // Each cell becomes key grid_x_y; for example, a level 4 object at
                            // column 2, row 3 is saved as grid_2_3 = 4.
                            saveGridCell(x, y, gameBoard.getGrid()[x][y].getLevel(), preferences);
                        } else {
                            saveGridCell(x, y, -1, preferences);
                        }
                    }
                }
            }
        }

        preferences.flush();
    }

    public void clearGrid() {
        Preferences preferences = getPreferences();
        preferences.putBoolean("clearGrid", true);
        preferences.flush();
    }

    public boolean loadGameState() {
        boolean gameLoad = false;

        Preferences preferences = getPreferences();

        bestScore = preferences.getInteger("bestscore", 0);

        if (gameBoard != null) {
            gameBoard.clear();

            // A missing flag counts as true, so a first run starts empty; the flag is then set to
            // false and flushed, so the next load reads the saved cells.
            if (preferences.getBoolean("clearGrid", true)) {
                preferences.putBoolean("clearGrid", false);
                preferences.flush();
            } else {
                gameBoard.setScore(preferences.getInteger("score", 0));
                for (int x = 0; x < GameBoard.BOARD_SIZE.x; x++) {
                    for (int y = 0; y < GameBoard.BOARD_SIZE.y; y++) {
                        int level = preferences.getInteger("grid_" + x + "_" + y, -1);

                        // Only levels 0 and above add an object; -1 and missing keys leave the
                        // cell empty.
                        if (level > -1) {
                            gameBoard.addGameObject(x, y, level);
                        }
                    }
                }
                // True only when the saved score and cells were restored.
                gameLoad = true;
            }
        }

        return gameLoad;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setScore(int score) {
        // Only raises the in-memory best; the next saveGameState writes it.
        if (score > bestScore) {
            bestScore = score;
        }
    }

    public boolean isShowTutorial() {
        Preferences preferences = getPreferences();
        return preferences.getBoolean("showtutorial", true);
    }

    public void hideTutorial() {
        Preferences preferences = getPreferences();
        preferences.putBoolean("showtutorial", false);
        preferences.flush();
    }

    public boolean isGameOver() {
        // Needs setGameBoard to have been called first.
        return gameBoard.isGameOver();
    }
}
