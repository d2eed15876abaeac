/*
 * Base for one timed step of a transition. update accumulates frame time into a linear progress
 * value, subclasses read it through getT while rendering, and isFinished reports when it reaches
 * 1. An enter effect does not advance until setAnimationStarted(true) is called, which lets the
 * driver hold it back. reset returns the effect to its start.
 */
package com.lorriro.cupcake.screens.transition;

import com.badlogic.gdx.graphics.Color;
import com.lorriro.cupcake.Game;

public abstract class TransitionEffect {

    public static final String TAG = TransitionEffect.class.getName();

    private float accDelta;
    protected float duration;
    protected float linearT;
    private boolean animationStarted = false;

    protected Color color;

    Game game;

    TransitionEffect(Game game) {
        color = new Color();
        this.game = game;
    }

    public float getT() {
        return linearT;
    }

    void update(float delta) {
        // Exit effects advance on every update; enter effects advance only after they have been
        // started.
        if (!isEnterEffect() || animationStarted) {
            accDelta += delta;
            // setDuration must have been called first. For example, a duration of 0.5 with two
            // 0.25 s frames gives t = 1.
            linearT = accDelta / duration;
        }
    }

    void render(TransitionableScreen current, TransitionableScreen next, float dt) {}

    public boolean isFinished() {
        return linearT >= 1;
    }

    public boolean isEnterEffect() {
        return false;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void reset() {
        accDelta = 0;
        linearT = 0;
        animationStarted = false;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    public void setAnimationStarted(boolean animationStarted) {
        this.animationStarted = animationStarted;
    }

    public void setColor(float r, float g, float b) {
        this.color.set(r, g, b, 1);
    }
}
