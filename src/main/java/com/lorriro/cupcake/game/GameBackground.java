/*
 * Loads the current theme's background sprites and lays four of them out as a two-by-two block
 * hanging from the top of the world, centred on a 3:4 column within the visible width. init must
 * run before draw, which paints every loaded sprite in atlas order.
 */
package com.lorriro.cupcake.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.GameScreen;

public class GameBackground {

	private Game game;
	private GameScreen gameScreen;
	private Array<Sprite> sprites = new Array<Sprite>();

	public GameBackground(Game game, GameScreen gameScreen) {
		this.game = game;
		this.gameScreen = gameScreen;
	}

	public void init() {
		TextureAtlas textureAtlas = game.getAssetManager().get(getThemeAtlasName());
		sprites = textureAtlas.createSprites("bg");

		// Visible world width when the screen's height is scaled to GAME_HEIGHT; the 3:4 width is
		// GAME_HEIGHT times 0.75, and half their difference centres the block.
		float bgCameraWidth = Configuration.GAME_HEIGHT / Gdx.graphics.getHeight() * Gdx.graphics.getWidth();
		float fourToThreeWidth = (Configuration.GAME_HEIGHT / 4.0f) * 3.0f;
		sprites.get(0).setPosition(0.5f * (bgCameraWidth - fourToThreeWidth), Configuration.GAME_HEIGHT - sprites.get(0).getHeight());
		sprites.get(1).setPosition(sprites.get(0).getX()+sprites.get(0).getWidth(), Configuration.GAME_HEIGHT - sprites.get(0).getHeight());
		// Sprites 2 and 3 sit directly below 0 and 1, so init expects at least four bg regions.
		sprites.get(2).setPosition(sprites.get(0).getX(), sprites.get(0).getY()-sprites.get(2).getHeight());
		sprites.get(3).setPosition(sprites.get(2).getX()+sprites.get(2).getWidth(), sprites.get(0).getY()-sprites.get(3).getHeight());
	}

	public void draw() {
		for (int i = 0; i < sprites.size; i++) {
			sprites.get(i).draw(game.getSpriteBatch());
		}
	}

	public String getThemeAtlasName() {
		return gameScreen.getThemeAtlasName();
	}
}
