/*
 * Base for screens that can be the source or target of a transition, with one-time lazy
 * initialisation. show, render, showFromTransition and both animation hooks call init only if it
 * has not yet run. unload clears the flag, so the next use initialises again. load stores the game
 * and marks the screen loaded. render runs any pending init and then calls update each frame.
 */
package com.lorriro.cupcake.screens.transition;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.Game;

import java.util.Map;

public abstract class TransitionableScreen implements UpdateableScreen {

    public static final String TAG = TransitionableScreen.class.getName();

    private boolean init = false;
    protected boolean loaded = false;
    protected Map<String, Object> parameters;

    protected Game game;

    /**
     * The argument is ignored; game is only set by load.
     */
    public TransitionableScreen(Game game) {
    }

    public void showEnterAnimation() {
        if (!init) {
            init();
        }
    }

    public void showLeaveAnimation() {
        if (!init) {
            init();
        }
    }

    public abstract String getName();

    public void load(Game game) {
        this.game = game;
        loaded = true;
    }

    public void release() {
    }

    public void reInit() {
    }

    public void unload() {
        loaded = false;
        init = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        if (!init) {
            init();
        }
    }

    public void showFromTransition() {
        if (!init) {
            init();
        }

        // Resizing to the current window size lays the screen out before its first frame inside a
        // transition.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    protected void init() {
        // May be overwritten
        init = true;
    }

    @Override
    public void render(float delta) {
        if (!init) {
            init();
        }

        update();
    }

    public boolean handleBackButton() {
        return false;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
