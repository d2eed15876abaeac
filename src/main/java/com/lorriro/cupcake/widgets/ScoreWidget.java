/*
 * Pairs a localized score title with a number label for the board's score; update refreshes the
 * number from the board and draw renders both with the game's sprite batch.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.game.GameBoard;

public class ScoreWidget {
	private Game game;
	private GameBoard gameBoard;
	private Label title;
	private TextWidget score;
	
	public ScoreWidget(Game game, GameBoard gameBoard) {
		this.game = game;
		this.gameBoard = gameBoard;
		
		Label.LabelStyle style = new Label.LabelStyle(game.getAssetManager().get("ms69.fnt", BitmapFont.class), null);
		title = new Label(game.getLanguagesManager().getString("score"), style);
		
		score = new TextWidget(game, game.getAssetManager().get("gb34.fnt", BitmapFont.class));
	}
	
	public void update(float dt) {
		score.setText(gameBoard.getScore(), true);
	}
	
	public void draw() {
		title.draw(game.getSpriteBatch(), 1f);
		score.draw();
	}
	
	public void setPosition(float x, float y) {
		title.setPosition(x, y);
		
		//Precalculate text-bounds
		GlyphLayout bounds = new GlyphLayout(title.getStyle().font, title.getText());
		// The score starts 30 units past the title's measured width and 40 higher, e.g. a title
		// 200 wide at x=50 puts it at x=280.
		score.setPosition(bounds.width+x+30f, 40f+y);
	}
}
