/*
 * Builds a table holding a recipe bar image taken from the shared atlas, plus a text button with
 * the localized recipe label, styled from the same atlas and a white font.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.game.GameBoard;

public class RecipeButton extends Table {
	private Game game;
	private GameBoard gameBoard;
	private TextButton button;
	private Image bar;
	
	public RecipeButton(Game game, GameBoard gameBoard) {
		this.game = game;
		this.gameBoard = gameBoard;
		
		Skin skin = new Skin();
		skin.addRegions((TextureAtlas)game.getAssetManager().get("shared.atlas"));
		
		// Only up and down drawables are given; the checked drawable is null, so the button has no
		// separate toggled look.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(
				skin.getDrawable("btnreceipeup"), 
				skin.getDrawable("btnreceipedown"), 
				null,
				game.getAssetManager().get("popwarner65white.fnt", BitmapFont.class));
		button = new TextButton(game.getLanguagesManager().getString("recipe"), style);
		
		bar = new Image();
		// The index argument selects the recipebar region stored with index 4 rather than the
		// first region of that name.
		TextureAtlas.AtlasRegion region = ((TextureAtlas)game.getAssetManager().get("shared.atlas")).findRegion("recipebar",4);
		bar.setDrawable(new TextureRegionDrawable(region));
		
		add(bar);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
