/*
 * Wraps a label that reads from one reusable StringBuilder: setText clears the builder and
 * appends, appendText adds to what is there, and each change passes the builder to the label
 * before draw renders it with the game's sprite batch.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.cupcake.Game;

public class TextWidget {
	private Game game;
	private Label label;
	private com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
	
	public TextWidget(Game game, BitmapFont font) {
		this.game = game;
		
		// prepare label
		Label.LabelStyle style = new Label.LabelStyle(font, null);
		label = new Label(stringBuilder, style);
	}
	
	protected void initText() {
		stringBuilder.setLength(0);
	}
	
	public void setText(String txt) {
		initText();
		appendText(txt);
	}
	
	public void setText(int num, boolean numberStyle) {
		if(numberStyle) {
			// In number style the language manager writes the number into the builder, and this
			// branch does not clear it first.
			game.getLanguagesManager().setNumberString(stringBuilder, num);
			updateLabel();
		} else {
			initText();
			appendText(num);
		}
	}
	
	public void setText(int num) {
		initText();
		appendText(num);
	}
	
	public void setText(float num) {
		initText();
		appendText(num);
	}
	
	public void appendText(String txt) {
		stringBuilder.append(txt);
		updateLabel();
	}
	
	public void appendText(int num) {
		stringBuilder.append(num);
		updateLabel();
	}
	
	public void appendText(float num) {
		stringBuilder.append(num);
		updateLabel();
	}
	
	protected void updateLabel() {
		label.setText(stringBuilder);
	}
	
	public void draw() {
		label.draw(game.getSpriteBatch(), 1f);
	}
	
	/**
	 * Measures the label's current text with its font, building a fresh layout on each call.
	 */
	public GlyphLayout getTextBounds() {
		return new GlyphLayout(label.getStyle().font, label.getText());
	}
	
	public void setPosition(float x, float y) {
		label.setPosition(x, y);
	}
}
