/*
 * Places the in-game menu and share buttons at fixed spots within the game area, which is centred
 * in the stage. Constructing the table is enough: it adds itself to the stage. The menu button
 * logs and opens the menu as not coming from game over; the share button logs and shares a
 * screenshot.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.game.GameBoard;
import com.lorriro.cupcake.screens.GameScreen;

public class InGameButtons extends Table {

	public InGameButtons(final Game game, Stage stage, final GameScreen gameScreen, final GameBoard gameBoard) {
		Skin skin = new Skin();
		skin.addRegions(game.getAssetManager().<TextureAtlas>get(gameScreen.getThemeAtlasName()));

		Drawable up = skin.getDrawable("btnmenuingame");
		Drawable down = skin.getDrawable("btnmenuingamedown");

		// The button style has no checked drawable, so only the up and pressed images are used.
		Button.ButtonStyle style = new Button.ButtonStyle(up, down, null);

		Button menuBtn = new Button(style);
		menuBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("menuFromIngame");
				gameScreen.showMenu(false);
			}
		});
		// The half of the stage's extra size over the game area is the margin around the centred
		// area, and the button sits at a fixed offset inside it. Example: a stage 120 wider than
		// GAME_WIDTH gives a margin of 60, so x = 60 + 43 = 103; y works the same way with 109.
		menuBtn.setPosition((stage.getWidth() - Configuration.GAME_WIDTH) * 0.5f + 43, ((stage.getHeight() - Configuration.GAME_HEIGHT) * 0.5f)+ 109);

		// Added as a free actor rather than a cell, so the table's layout keeps the position set
		// above.
		addActor(menuBtn);

		up = skin.getDrawable("btnshareingame");
		down = skin.getDrawable("btnshareingamedown");

		Button.ButtonStyle shareStyle = new Button.ButtonStyle(up, down, null);

		Button shareBtn = new Button(shareStyle);
		shareBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("shareFromIngame");
				gameScreen.getShareManager().shareScreenshot();
			}
		});
		// Same margin as the menu button, but 791 in from the left of the game area.
		shareBtn.setPosition((stage.getWidth() - Configuration.GAME_WIDTH) * 0.5f + 791, ((stage.getHeight() - Configuration.GAME_HEIGHT) * 0.5f) + 109);

		addActor(shareBtn);

		stage.addActor(this);
	}
}
