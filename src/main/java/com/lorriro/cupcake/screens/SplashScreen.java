/*
 * Shows a splash image centred on white, scaled down when it is wider than the window. After more
 * than two seconds of rendering, it asks the screen manager once for a GameScreen with no level
 * switch. load queues the texture, init builds the batch and sprite, and resize stores the window
 * size and recomputes placement. unload releases the texture and disposes the batch.
 */
package com.lorriro.cupcake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.transition.TransitionableScreen;

/**
 * SplashScreen is the first Screen that will be displayed; it is simple screen
 * that shows a logo for a few seconds then it transfers the control to the
 * GameScreen
 * 
 */
public class SplashScreen extends TransitionableScreen {

	private Game mGame;
	private int mWidth;
	private int mHeight;
	private float mScaleFactor;
	private float mSplashWidth;
	private float mSplashHeight;
	private final float SPLASH_VISIBLE_TIME = 2f;
	private Sprite mSplashSprite = null;
	/**
	 * Set on the first switch, so showScreen runs once even though render keeps running while the
	 * transition loads.
	 */
	private boolean mMainStarted = false;
	private float mSplashVisibleTime = 0;
	private SpriteBatch mSpriteBatch;

	public SplashScreen(Game game) {
		super(game);
		mGame = game;
	}

	@Override
	public void load(Game game) {
		game.getAssetManager().load("splash.png", Texture.class);
	}

	@Override
	public void unload() {
		super.unload();
		mGame.getAssetManager().unload("splash.png");
		// init makes a new batch if the splash is shown again.
		mSpriteBatch.dispose();
	}

	@Override
	protected void init() {
		super.init();
		mSpriteBatch = new SpriteBatch();
		mSplashSprite = new Sprite(mGame.getAssetManager().get("splash.png", Texture.class));
		mSplashWidth = mSplashSprite.getWidth();
		mSplashHeight = mSplashSprite.getHeight();

		// A bottom-left origin makes scaling grow from the position corner, which the centring
		// formula relies on.
		mSplashSprite.setOrigin(0, 0);

		computeSplashPosition();
	}

	/**
	 * The scale is min(1, window width / image width), so the image can shrink but never grows.
	 * For example, a 540-wide window with a 1080-wide image gives 0.5 and x = (540 - 540) * 0.5 =
	 * 0. The null check covers a resize that arrives before init. Before the first resize the
	 * stored size is zero, so the scale is zero too.
	 */
	private void computeSplashPosition() {
		if (mSplashSprite != null) {
			mScaleFactor = Math.min(1f, mWidth / mSplashWidth);
			mSplashSprite.setScale(mScaleFactor);
			mSplashSprite.setPosition((mWidth - mSplashWidth * mScaleFactor) * .5f, (mHeight - mSplashHeight
					* mScaleFactor)
					* .5f);
		}
	}

	@Override
	public void render(float dt) {
		super.render(dt);
		mSplashVisibleTime += dt;
		if (mSplashVisibleTime > SPLASH_VISIBLE_TIME && !mMainStarted) {
			mMainStarted = true;
			// This overload is not added to history and unloads the previous screen, so the splash
			// is released after the switch.
			mGame.getScreenManager().showScreen(new GameScreen(mGame, false), false);
		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		mSpriteBatch.begin();
		mSplashSprite.draw(mSpriteBatch);
		mSpriteBatch.end();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		computeSplashPosition();
	}

	@Override
	public void resume() {
	}

	@Override
	public String getName() {
		return("splash");
	}

	@Override
	public void update() {
	}
}
