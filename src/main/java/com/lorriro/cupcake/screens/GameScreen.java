/*
 * Runs the main play screen. load queues the theme atlas, the shared atlas, fonts, music and
 * sounds with the asset manager. init reads the loaded music back, so it has to come after
 * loading; it builds the background, board, score widgets, stage and dialogs, registers input and
 * starts looping music. Each frame, render updates, then draws in three passes: background, board
 * with widgets, and stage. release removes the input processors, and unload releases the assets
 * and disposes the stage. Flings reach the board only while no blocking dialog is active, and the
 * back button closes dialogs before it offers to exit.
 */
package com.lorriro.cupcake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.audio.MusicWrapper;
import com.lorriro.cupcake.game.EvolutionWidget;
import com.lorriro.cupcake.game.GameBackground;
import com.lorriro.cupcake.game.GameBoard;
import com.lorriro.cupcake.screens.transition.TransitionableScreen;
import com.lorriro.cupcake.widgets.AdsDialog;
import com.lorriro.cupcake.widgets.BestScoreWidget;
import com.lorriro.cupcake.widgets.CreditsDialog;
import com.lorriro.cupcake.widgets.ExitDialog;
import com.lorriro.cupcake.widgets.Flash;
import com.lorriro.cupcake.widgets.GameOverDialog;
import com.lorriro.cupcake.widgets.InGameButtons;
import com.lorriro.cupcake.widgets.MenuDialog;
import com.lorriro.cupcake.widgets.ScoreWidget;
import com.lorriro.cupcake.widgets.ShareDialog;
import com.lorriro.cupcake.widgets.TutorialDialog;

public class GameScreen extends TransitionableScreen implements GestureDetector.GestureListener {
	private Stage stage;

	private OrthographicCamera camera;
	private OrthographicCamera bgCamera;

	private GameBoard gameBoard;
    private BestScoreWidget bestScoreWidget;
	private ScoreWidget scoreWidget;
	private GameBackground gameBackground;
	private EvolutionWidget evolutionWidget;

	private MenuDialog menuDialog;
	private GameOverDialog gameOverDialog;
	private ShareDialog shareDialog;
	private AdsDialog adsDialog;
	private ExitDialog exitDialog;
	private TutorialDialog tutorialDialog;
	private CreditsDialog creditsDialog;

	private Flash flash; 
	private Configuration configuration;

	/**
	 * The constructor replaces this default with the game state's active theme. getThemeAtlasName
	 * then builds the atlas name from it.
	 */
	private String themeId = "00";

	private MusicWrapper music;

	/**
	 * When true, init shows an ad instead of possibly showing the tutorial, then clears the flag
	 * so a later init takes the tutorial path.
	 */
	private boolean levelSwitch;

	private GestureDetector gestureDetector;

	private ShareManager shareManager;

	/**
	 * The share manager is registered with two of the game's services so that both report to the
	 * manager owned by this screen.
	 */
	public GameScreen(Game game, boolean levelSwitch) {
		super(game);
		this.levelSwitch = levelSwitch;
		this.themeId = game.getGameState().getActiveTheme();
		gestureDetector = new GestureDetector(this);
		shareManager = new ShareManager(game, this);

		game.getFacebook().setShareManager(shareManager);
		game.getGoogleGameServices().setShareManager(shareManager);
	}

	@Override
	public void load(Game game) {
		super.load(game);

		// The atlas name depends on themeId, which is fixed at construction, so unload releases
		// the same atlas that was loaded here.
		game.getAssetManager().load(getThemeAtlasName(), TextureAtlas.class);
		game.getAssetManager().load("shared.atlas", TextureAtlas.class);

		game.getAssetManager().load("ms55.fnt", BitmapFont.class);
		game.getAssetManager().load("ms69.fnt", BitmapFont.class);
        game.getAssetManager().load("ms105.fnt", BitmapFont.class);

		game.getAssetManager().load("gb34.fnt", BitmapFont.class);
		game.getAssetManager().load("gb55.fnt", BitmapFont.class);
		game.getAssetManager().load("gb75.fnt", BitmapFont.class);

		game.getAssetManager().load("music/music.mp3", Music.class);

		game.getAssetManager().load("sound/leveledUp.mp3", Sound.class);
		game.getAssetManager().load("sound/swipe.mp3", Sound.class);
		game.getAssetManager().load("sound/camera.mp3", Sound.class);
		game.getAssetManager().load("sound/gameover.mp3", Sound.class);
		game.getAssetManager().load("sound/winning.mp3", Sound.class);
	}

	@Override
	public void unload() {
		super.unload();
		game.getAssetManager().unload(getThemeAtlasName());
		game.getAssetManager().unload("shared.atlas");

		game.getAssetManager().unload("ms55.fnt");
		game.getAssetManager().unload("ms69.fnt");
        game.getAssetManager().unload("ms105.fnt");

		game.getAssetManager().unload("gb34.fnt");
		game.getAssetManager().unload("gb55.fnt");
		game.getAssetManager().unload("gb75.fnt");

		game.getAssetManager().unload("sound/leveledUp.mp3");
		game.getAssetManager().unload("sound/swipe.mp3");
		game.getAssetManager().unload("sound/camera.mp3");
		game.getAssetManager().unload("sound/gameover.mp3");
		game.getAssetManager().unload("sound/winning.mp3");

		// The stage owns a sprite batch; a later init makes a new stage.
		stage.dispose();
		stage = null;
	}

	@Override
	public void resize(int width, int height) {
		// The main camera always shows exactly the game's logical size, centred on it, whatever
		// the window size.
		camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
		camera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0f);
		camera.update();
		
		// The background camera keeps the game height and takes its width from the window's aspect
		// ratio, so the background covers the full window width instead of only the game area.
		float bgCameraWidth = Configuration.GAME_HEIGHT / Gdx.graphics.getHeight() * Gdx.graphics.getWidth();
		bgCamera = new OrthographicCamera(bgCameraWidth, Configuration.GAME_HEIGHT);
		bgCamera.position.set(bgCameraWidth * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0f);
		bgCamera.update();

		// The stage follows the window as init set it up; an unloaded screen has none.
		if (stage != null) {
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void update() {
	}

	@Override
	public String getName() {
		return "game";
	}

	@Override
	protected void init() {
		super.init();

		// Supplies the viewport rectangle that render uses for the board pass.
		configuration = new Configuration();

		gameBackground = new GameBackground(game,this);
		gameBoard = new GameBoard(game, this);
		// The game state gets the board before the board's init runs.
		game.getGameState().setGameBoard(gameBoard);

		gameBackground.init();
		gameBoard.init();

		evolutionWidget = new EvolutionWidget(game,gameBoard);
		scoreWidget = new ScoreWidget(game,gameBoard);
		// Both positions are in game units under the fixed camera, so the two widgets share one
		// row.
		scoreWidget.setPosition(767, 1645);
		bestScoreWidget = new BestScoreWidget(game);
        bestScoreWidget.setPosition(56, 1645);


		// A stage left from an earlier init is reused, and clear() drops actors from the last run
		// so dialogs are not added twice; unload disposes the stage.
		if (stage == null) {
			stage = new Stage();
		}
		stage.clear();
		// ExtendViewport always keeps at least the game width and height visible, and the true
		// flag centres the stage camera on that area.
		stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),true);

		game.addInputProcessor(stage);
		game.addInputProcessor(gestureDetector);

		new InGameButtons(game, stage, this, gameBoard);

		gameOverDialog = new GameOverDialog(game,stage, gameBoard,this);
		menuDialog = new MenuDialog(game, stage,gameBoard,this);
		shareDialog = new ShareDialog(game,stage,this);
        adsDialog = new AdsDialog(game,stage);
        exitDialog = new ExitDialog(game,stage);
        tutorialDialog = new TutorialDialog(game,stage);
        creditsDialog = new CreditsDialog(game,stage);
		flash = new Flash(game,stage);

		music = new MusicWrapper();
		music.setMusic(this.game.getAssetManager().get("music/music.mp3", Music.class));
		music.setFadeInDuration(0f);
		music.setFadeOutDuration(0.5f);
		game.getMusicManager().playLoopMusic(music);

		game.getPurchasesManager().setGameScreen(this);

		// After the ad is requested the flag is cleared, so only the first init after a level
		// switch shows an ad.
		if (levelSwitch) {
            game.getAdsManager().setGameScreen(this);
			game.getAdsManager().showAd(true);
			levelSwitch = false;
		} else {
			tutorialDialog.maybeShow();
		}

	}

	@Override
	public void release() {
		// Only input and sounds stop here; the stage and assets stay until unload.
		super.release();
		game.removeInputProcessor(gestureDetector);
		game.removeInputProcessor(stage);
		game.getSoundManager().stopAll();
	}

	@Override
	public void render(float dt) {
		super.render(dt);

		// The first pass clears the whole window to light grey and draws the background through
		// the background camera.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor (0.8f, 0.8f, 0.8f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Every model is updated before anything is drawn, so a frame never mixes old and new
		// state.
		gameBoard.update(dt);
        evolutionWidget.update(dt);
		scoreWidget.update(dt);
        bestScoreWidget.update(dt);
		shareManager.update(dt);

		// draw background
		game.getSpriteBatch().begin();
		game.getSpriteBatch().setProjectionMatrix(bgCamera.combined);

		gameBackground.draw();

		game.getSpriteBatch().end();

		// The second pass narrows GL drawing to the configuration's rectangle and draws the board
		// and widgets through the fixed camera.
		Gdx.gl.glViewport(configuration.viewportX, configuration.viewportY, configuration.viewportWidth, configuration.viewportHeight);
		game.getSpriteBatch().setProjectionMatrix(camera.combined);
		game.getSpriteBatch().begin();
		gameBoard.draw();

		evolutionWidget.draw();
		scoreWidget.draw();
        bestScoreWidget.draw();

		game.getSpriteBatch().end();

		// The stage re-applies its own viewport because the board pass narrowed the GL viewport.
		// It is drawn last, so buttons and dialogs appear above the board.
		stage.getViewport().apply();
		stage.act(dt);
		stage.draw();
	}


	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Returning false while a dialog blocks leaves the fling unconsumed, so other processors
		// can still receive it.
		return (isFlingLocked() ? false : (gameBoard.fling(velocityX, velocityY)));
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	/**
	 * With the default theme id "00", this gives "theme00.atlas".
	 */
	public String getThemeAtlasName() {
		return "theme" + this.themeId + ".atlas";
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	/**
	 * The dialog is prepared before it is shown, so it opens with this score and outcome.
	 */
	public void showGameOver(int score, boolean winning) {
		gameOverDialog.prepare(score,winning);
		gameOverDialog.show();
	}

	public void showMenu(boolean fromGameOver) {
		menuDialog.show(fromGameOver);
	}

	public String getThemeId() {
		return themeId;
	}

 	public void showShare() {
		shareDialog.show();
	}

	public void showFlash() {
		flash.flash();
	}

    public void showAdsDialog() {
        adsDialog.show();
    }

    public void showCredits() {
        creditsDialog.show();
    }

    public void hideAdsDialog() {
        adsDialog.hide();
    }

	/**
	 * Six dialogs are checked here; the ads dialog and the flash are not among them.
	 */
	private boolean isFlingLocked() {
		return (menuDialog.isActive() || shareDialog.isActive() || tutorialDialog.isActive() || creditsDialog.isActive()
				|| exitDialog.isActive() || gameOverDialog.isActive());
	}

    /**
     * Cancel is tried in order on the credits, menu, share, tutorial and exit dialogs, and the
     * first one that reports a cancel ends the chain. The exit dialog opens only when none did.
     * The null checks skip dialogs before the first init. Returning true always tells
     * ScreenManager the press was handled, so it never pops its history or exits from this screen.
     */
    @Override
    public boolean handleBackButton() {
        game.buttonClicked(null);
        if (creditsDialog != null && creditsDialog.cancel()) {
        } else if (menuDialog != null && menuDialog.cancel()) {
        } else if (shareDialog != null && shareDialog.cancel()) {
        } else if (tutorialDialog != null && tutorialDialog.cancel()) {
        } else if (exitDialog != null && exitDialog.cancel()) {
        } else {
            exitDialog.show();
        }
        return true;
    }
}
