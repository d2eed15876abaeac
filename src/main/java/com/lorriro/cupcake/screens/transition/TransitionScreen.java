/*
 * Switches between two screens by running a list of effects in order. init records both screens
 * and starts effect 0. Each render advances and draws the active effect, and moves to the next one
 * once it finishes. Effect 1 waits until the asset manager reports that loading is done; the next
 * screen is then initialised and started, with two zero-delta frames. After effect 0 finishes, the
 * outgoing screen is released and, if requested, unloaded. Once the list is exhausted, the next
 * screen is handed to the screen manager and rendered directly.
 */
package com.lorriro.cupcake.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;

import java.util.ArrayList;

public class TransitionScreen implements UpdateableScreen {

    public static final String TAG = TransitionScreen.class.getName();

    protected ShapeRenderer shapeRenderer;
    protected OrthographicCamera camera;

    protected TransitionableScreen current, next;
    protected int currentTransitionEffect;
    protected ArrayList<TransitionEffect> transitionEffects;
    protected boolean unloadPrevious;

    private Game game;

    protected Sprite background;
    protected NinePatch loadingBar;
    protected float barWidth = 550;
    protected float barYPos = 134;
    protected boolean showBar = true;
    protected int framesToSkip = 0;

    protected Color color, fadeColor;

    public TransitionScreen(Game game) {
        this.game = game;

        shapeRenderer = new ShapeRenderer();
        // The camera spans the game's virtual size and is centred on it, so the bar and sprite
        // coordinates are in game units whatever the window size.
        camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
        camera.position.set(Configuration.GAME_WIDTH / 2.0f, Configuration.GAME_HEIGHT / 2.0f, 0);
        camera.update();
        shapeRenderer.setProjectionMatrix(camera.projection);

        color = new Color(0.6328125f, 0.8046875f, 0.3671875f, 1);
        fadeColor = new Color(1, 1, 1, 1);
    }

    public void init(TransitionableScreen current, TransitionableScreen next, ArrayList<TransitionEffect> transitionEffects, boolean unloadPrevious) {
        this.current = current;
        this.next = next;
        this.transitionEffects = transitionEffects;
        this.unloadPrevious = unloadPrevious;
        currentTransitionEffect = 0;

        if (current != null) {
            current.showLeaveAnimation();
        }

        // The list must not be empty. Effect 0 is started at once, so it advances even when it is
        // an enter effect.
        transitionEffects.get(0).setAnimationStarted(true);
    }

    protected void setBackground() {
        background = game.getAssetManager().get("splashScreenAtlas.atlas", TextureAtlas.class).createSprite("loadingBarNoBg");
    }

    protected void drawScreen() {
        if (showBar) {
            drawBar();

            // An exit effect raises the fade alpha with t and an enter effect lowers it. Once the
            // effect finishes, the alpha keeps its last value.
            if ((!transitionEffects.get(currentTransitionEffect).isEnterEffect()) && !transitionEffects.get(currentTransitionEffect).isFinished()) {
                fadeColor.a = transitionEffects.get(currentTransitionEffect).getT();
            } else if (!transitionEffects.get(currentTransitionEffect).isFinished()) {
                fadeColor.a = 1 - transitionEffects.get(currentTransitionEffect).getT();
            }

            background.setColor(fadeColor);
            game.getSpriteBatch().begin();
            background.draw(game.getSpriteBatch());
            game.getSpriteBatch().end();
        }
    }

    protected void drawBar() {
        // The bar length follows loading progress: 0.5 × 550 gives 275 units. barX centres the
        // full bar width on the game width.
        float length = game.getAssetManager().getProgress() * barWidth;
        float barX = (Configuration.GAME_WIDTH - barWidth) / 2;

        loadingBar.setColor(fadeColor);

        game.getSpriteBatch().begin();
        loadingBar.draw(game.getSpriteBatch(), barX, barYPos, length, loadingBar.getTotalHeight());
        game.getSpriteBatch().end();
    }

    @Override
    public void dispose() {}

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resize(int width, int height) {}

    @Override
    public void resume() {}

    @Override
    public void show() {}

    @Override
    public void update() {}

    public void setShowBar(boolean showBar) {
        this.showBar = showBar;

        // Every effect is recoloured: tinted when the bar is shown, black otherwise.
        // transitionEffects is only set by init, so this must come after it.
        for (TransitionEffect effect : transitionEffects) {
            if (showBar) {
                effect.setColor(0.21484375f, 0.1875f, 0.265625f);
            } else {
                effect.setColor(0, 0, 0);
            }
        }
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // An index past the end means every effect has finished.
        if (currentTransitionEffect >= transitionEffects.size()) {
            game.getScreenManager().setNextScreenToShow(next);
            next.render(dt);
        } else {
            // update() comes first in the condition, so asset loading advances on every frame. The
            // screen switch happens only when loading is done, effect 1 is active and it has not
            // yet been started.
            if (game.getAssetManager().update() && currentTransitionEffect == 1 && !transitionEffects.get(1).isAnimationStarted()) {
                framesToSkip = 2;
                next.showFromTransition();
                next.showEnterAnimation();
                transitionEffects.get(1).setAnimationStarted(true);
            }

            // For the two frames after the switch, dt is forced to 0, so the effect's progress
            // stays put while the next screen starts up.
            if (framesToSkip > 0) {
                framesToSkip--;
                dt = 0;
            }

            transitionEffects.get(currentTransitionEffect).update(dt);
            transitionEffects.get(currentTransitionEffect).render(current, next, dt);

            game.getSpriteBatch().setProjectionMatrix(camera.combined);
            Gdx.gl.glEnable(GL20.GL_BLEND);

            if (transitionEffects.get(currentTransitionEffect).isFinished()) {
                // The outgoing screen is dropped only after the first effect. Setting it to null
                // stops later effects from rendering it.
                if (currentTransitionEffect == 0 && current != null) {
                    current.release();

                    if (unloadPrevious) {
                        current.unload();
                    }
                    current = null;
                }

                currentTransitionEffect++;
            }
        }
    }
}
