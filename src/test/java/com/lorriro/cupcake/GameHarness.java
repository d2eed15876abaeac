package com.lorriro.cupcake;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorriro.cupcake.desktop.DesktopLauncher;
import com.lorriro.cupcake.game.GameBoard;
import com.lorriro.cupcake.game.GameObject;
import com.lorriro.cupcake.screens.GameScreen;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game as the desktop launcher joins it, on libGDX's headless backend with a mocked GL,
 * a 540x960 screen and a fixed frame time, and works its stage the way a player's touches do.
 */
public class GameHarness {
	/**
	 * Game time per frame, read on every getDeltaTime call. At 0.05, 20 frames make one second.
	 */
	public static float delta = 0.05f;

	public final Game game;
	public InputMultiplexer input;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Test preferences go to a directory of their own.
		config.preferencesDirectory = ".prefs-cupcake-test/";
		// The headless application must exist before Gdx.app hands out preferences.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		GL20 gl = mock(GL20.class);
		// A mocked GL answers 0 by default. Handle 1 and a status of 1 let the shader compile and
		// link checks pass.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), org.mockito.ArgumentMatchers.any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), org.mockito.ArgumentMatchers.any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(540);
		when(graphics.getHeight()).thenReturn(960);
		when(graphics.getBackBufferWidth()).thenReturn(540);
		when(graphics.getBackBufferHeight()).thenReturn(960);
		// An answer rather than a fixed value, so a change to delta applies from the next frame.
		when(graphics.getDeltaTime()).thenAnswer(i -> delta);
		Gdx.graphics = graphics;
	}

	/** Clears the kept state, so the next start is a first start. */
	public static void clearPreferences() {
		for (String name : new String[] { "SETTINGS", "GAMESTATE", "ADS" }) {
			Gdx.app.getPreferences(name).clear();
			Gdx.app.getPreferences(name).flush();
		}
	}

	/** A start with the tutorial already done, as on every start after the first. */
	public static GameHarness startWithoutTutorial() {
		Gdx.app.getPreferences("GAMESTATE").putBoolean("showtutorial", false).flush();
		return start();
	}

	/** Creates the game as the desktop launcher does and renders until the game screen shows. */
	public static GameHarness start() {
		Input gdxInput = mock(Input.class);
		// A mock, so the processor the game sets during create can be captured.
		Gdx.input = gdxInput;
		GameHarness harness = new GameHarness(DesktopLauncher.createGame());
		harness.game.create();
		org.mockito.ArgumentCaptor<InputProcessor> processor = org.mockito.ArgumentCaptor.forClass(InputProcessor.class);
		// The game must set its input processor exactly once in create, or this verify fails.
		org.mockito.Mockito.verify(gdxInput).setInputProcessor(processor.capture());
		harness.input = (InputMultiplexer) processor.getValue();
		// The game gets the screen size before its first frame.
		harness.game.resize(540, 960);
		// Assets load on the asset manager's own thread, so the frames go on until they are in.
		long end = System.currentTimeMillis() + 30000;
		// After 30 seconds the loop gives up without failing, and screen() then fails on the cast.
		while (!(harness.game.getScreen() instanceof GameScreen) && System.currentTimeMillis() < end) {
			harness.game.render();
		}
		// One second of game time at 0.05 per frame.
		harness.frames(20);
		return harness;
	}

	/** Touches the actor, then renders until a new game screen, as a theme switch shows, is in. */
	public void clickToNewScreen(Actor actor) {
		Object before = game.getScreen();
		click(actor);
		long end = System.currentTimeMillis() + 30000;
		// Only a different GameScreen instance ends the wait. The old one staying on does not.
		while ((game.getScreen() == before || !(game.getScreen() instanceof GameScreen)) && System.currentTimeMillis() < end) {
			game.render();
		}
		frames(20);
	}

	private GameHarness(Game game) {
		this.game = game;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	public GameScreen screen() {
		return (GameScreen) game.getScreen();
	}

	/** The board of the game screen. */
	public GameBoard board() {
		try {
			// Read by the private field's name, so renaming gameBoard breaks every board check.
			java.lang.reflect.Field field = GameScreen.class.getDeclaredField("gameBoard");
			field.setAccessible(true);
			return (GameBoard) field.get(screen());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The board's levels cell by cell, row 0 first, -1 where a cell is empty. */
	public int[] levels() {
		int[] levels = new int[16];
		GameObject[][] grid = board().getGrid();
		for (int i = 0; i < 16; i++) {
			// Cell i is grid[i % 4][i / 4], so index 6 is column 2 of row 1.
			levels[i] = grid[i % 4][i / 4] == null ? -1 : grid[i % 4][i / 4].getLevel();
		}
		return levels;
	}

	/** Keeps a running game as the game saves one (levels row 0 first), so that the next start loads it. */
	public static void saveBoard(int score, int... levels) {
		com.badlogic.gdx.Preferences prefs = Gdx.app.getPreferences("GAMESTATE");
		// clearGrid false makes the next start load this grid instead of a new board.
		prefs.putBoolean("clearGrid", false).putInteger("score", score);
		for (int i = 0; i < 16; i++) {
			// Uses the same cell order as levels(), so index 6 is key grid_2_1. Fewer than 16
			// levels throws.
			prefs.putInteger("grid_" + i % 4 + "_" + i / 4, levels[i]);
		}
		prefs.flush();
	}

	public Stage stage() {
		for (InputProcessor processor : input.getProcessors()) {
			if (processor instanceof Stage) {
				return (Stage) processor;
			}
		}
		// Null when no Stage is among the processors.
		return null;
	}

	/** A fling as the gesture detector reports it, with frames for the tiles to settle. */
	public void fling(float velocityX, float velocityY) {
		// Goes straight to the screen's handler, bypassing touch input.
		screen().fling(velocityX, velocityY, 0);
		frames(10);
	}

	public void backKey() {
		input.keyUp(Input.Keys.BACK);
		frames(30);
	}

	/** Touches the middle of the actor through the input processors, then lets the frames run. */
	public void click(Actor actor) {
		// Takes the middle of the actor, then converts it to screen coordinates, which count y
		// downwards.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		stage().stageToScreenCoordinates(point);
		// Pointer 0 and button 0. A press and a release at one point make a tap.
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
		frames(30);
	}

	/** The shown button whose image is the atlas region of that name, or null. */
	public Button button(String region) {
		for (Actor actor : shown(stage().getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof ImageButton && isRegion(((ImageButton) actor).getStyle().imageUp, region)) {
				return (Button) actor;
			}
			// TextButtons and plain buttons are matched on their up background. The first match in
			// depth-first order wins.
			if (actor instanceof Button && !(actor instanceof ImageButton) && isRegion(((Button) actor).getStyle().up, region)) {
				return (Button) actor;
			}
		}
		return null;
	}

	/** The shown text button with that text, or null. */
	public TextButton textButton(String text) {
		for (Actor actor : shown(stage().getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
				return (TextButton) actor;
			}
		}
		return null;
	}

	public String string(String key) {
		return game.getLanguagesManager().getString(key);
	}

	private static boolean isRegion(Drawable drawable, String region) {
		// Only atlas regions carry a name, so other drawables never match.
		return drawable instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion
				&& ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name.equals(region);
	}

	private static List<Actor> shown(Group group, List<Actor> result) {
		for (Actor actor : group.getChildren()) {
			// Hidden actors and actors scaled to 0 are skipped together with all their children,
			// so buttons under them are not found.
			if (actor.isVisible() && actor.getScaleX() > 0) {
				result.add(actor);
				if (actor instanceof Group) {
					shown((Group) actor, result);
				}
			}
		}
		return result;
	}
}
