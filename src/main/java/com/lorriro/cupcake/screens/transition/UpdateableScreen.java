/*
 * A libGDX Screen that also offers a per-frame update with no time argument.
 */
package com.lorriro.cupcake.screens.transition;

import com.badlogic.gdx.Screen;

public interface UpdateableScreen extends Screen {
    public void update();
}
