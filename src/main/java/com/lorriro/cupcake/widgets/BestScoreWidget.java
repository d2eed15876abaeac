/*
 * Shows a localised best-score label with the best score to its right. update copies the value
 * from the game state each frame, and draw renders the label with the shared sprite batch, which
 * the caller must already have begun.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.cupcake.Game;

public class BestScoreWidget {

    private Game game;
    private Label title;
    private TextWidget score;

    public BestScoreWidget(Game game) {
        this.game = game;

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.getAssetManager().get("ms69.fnt", BitmapFont.class), null);
        title = new Label(game.getLanguagesManager().getString("bestscore"), labelStyle);
        score = new TextWidget(game, game.getAssetManager().get("gb34.fnt", BitmapFont.class));
    }

    public void update(float dt) {
        score.setText(game.getGameState().getBestScore(), true);
    }

    public void draw() {
        title.draw(game.getSpriteBatch(), 1);
        score.draw();
    }

    public void setPosition(float x, float y) {
        title.setPosition(x, y);

        // The title's text width is measured so that the score starts 30 units after it and 40
        // units higher. A title at x 100 with width 200 puts the score at x 330.
        GlyphLayout bounds = new GlyphLayout(title.getStyle().font, title.getText());

        score.setPosition(bounds.width + x + 30, 40 + y);
    }
}
