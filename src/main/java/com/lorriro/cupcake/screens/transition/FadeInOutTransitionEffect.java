/*
 * Fades between screens by drawing a full-screen tinted rectangle over one of them. The
 * constructor fixes the direction, and each render sets the overlay alpha from the base class's
 * linear progress. It then draws the relevant screen underneath and covers it. A fade-in draws the
 * next screen only once its animation has started, and clears the overlay from opaque. A fade-out
 * draws the current screen and darkens it.
 */
package com.lorriro.cupcake.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.cupcake.Game;

public class FadeInOutTransitionEffect extends TransitionEffect {

    public static final String TAG = FadeInOutTransitionEffect.class.getName();

    private ShapeRenderer shapeRenderer;
    private boolean fadeIn;

    public FadeInOutTransitionEffect(Game game, boolean fadeIn) {
        super(game);

        shapeRenderer = new ShapeRenderer();
        setColor(0.21484375f, 0.1875f, 0.265625f);
        this.fadeIn = fadeIn;
    }

    @Override
    void render(TransitionableScreen current, TransitionableScreen next, float dt) {
        super.render(current, next, dt);

        if (fadeIn) {
            // Alpha falls from 1 to 0 as t rises, and Math.max clamps any overshoot: t = 1.2 gives
            // 0.
            color.a = Math.max(0, 1 - getT());

            if (isAnimationStarted()) {
                next.render(dt);
            }
        } else {
            color.a = Math.min(1, getT());

            if (current != null) {
                current.render(dt);
            }
        }

        // Blending must be enabled, or the overlay would paint opaque and the alpha would have no
        // effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(color);
        shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.end();
    }

    @Override
    public boolean isEnterEffect() {
        return fadeIn;
    }
}
