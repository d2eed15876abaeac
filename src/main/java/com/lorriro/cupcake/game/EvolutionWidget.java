/*
 * Shows the highest tile level reached on the game board as a picture above a silhouette, with a
 * matching star row beneath, and pulses that picture whenever the level rises. update polls
 * GameBoard.getMaxLevel each frame, queues a scale-up-then-down sequence for the new level's
 * sprite, and steps the queued actions itself rather than through a stage. draw should follow
 * update so the level index is current.
 */
package com.lorriro.cupcake.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.lorriro.cupcake.Configuration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.actions.ScaleSpriteAction;

import java.util.ArrayList;

public class EvolutionWidget {

	private static final float MERGE_SCALEUP_DURATION = 0.05f;

	private static final float MERGE_SCALEDOWN_DURATION = 0.1f;

	private Sprite silhoutteSprite;
	private Array<Sprite> sprites = new Array<Sprite>();
	private Array<Sprite> stars = new Array<Sprite>();

	private Game game;
	private GameBoard gameBoard;

	/**
	 * Index into sprites and stars; starts at 3 until the first update replaces it with the
	 * board's maximum level.
	 */
	private int level = 3;
	/**
	 * Starts at 0, so a first update that finds any level above 0 triggers a pulse.
	 */
	private int lastLevel = 0;

	private ArrayList<Action> actions = new ArrayList<Action>();

	public EvolutionWidget(Game game, GameBoard gameBoard) {
		this.game = game;
		this.gameBoard = gameBoard;

		TextureAtlas textureAtlas = game.getAssetManager().get(gameBoard.getThemeAtlasName());
		TextureAtlas sharedAtlas = game.getAssetManager().get("shared.atlas");

		silhoutteSprite = textureAtlas.createSprite("evolutionsilhouette");
		sprites = textureAtlas.createSprites("object");
		stars = sharedAtlas.createSprites("stars");
		silhoutteSprite.setPosition((Configuration.GAME_WIDTH - silhoutteSprite.getWidth()) * 0.5f, 125);
		for (int i = 0; i < sprites.size; i++) {
			sprites.get(i).setPosition((Configuration.GAME_WIDTH - sprites.get(i).getWidth()) * 0.5f, 125);
			stars.get(i).setPosition((Configuration.GAME_WIDTH - stars.get(i).getWidth()) * 0.5f, 65);
		}
	}

	public void update(float dt) {
		// some ugly transfer from game board
		level = gameBoard.getMaxLevel();

		if (level > lastLevel) {
			// The sprite grows to 1.5 times over 0.05 s, then shrinks back to 1.0 over 0.1 s, both
			// eased with circleOut.
			ScaleSpriteAction mergeScaleUpAction = new ScaleSpriteAction(sprites.get(level));
			ScaleSpriteAction mergeScaleDownAction = new ScaleSpriteAction(sprites.get(level));

			mergeScaleUpAction.setDuration(MERGE_SCALEUP_DURATION);
			mergeScaleUpAction.setInterpolation(Interpolation.circleOut);
			mergeScaleUpAction.setTargetValue(1.5f);

			mergeScaleDownAction.setDuration(MERGE_SCALEDOWN_DURATION);
			mergeScaleDownAction.setInterpolation(Interpolation.circleOut);
			mergeScaleDownAction.setTargetValue(1.0f);

			SequenceAction mergeSequenceAction = new SequenceAction(mergeScaleUpAction, mergeScaleDownAction);
			// A bare Actor gives the sequence a target so it can run; the scale actions act on the
			// sprite, not on this actor.
			mergeSequenceAction.setActor(new Actor());

			actions.remove(mergeSequenceAction);

			mergeScaleUpAction.restart();
			mergeScaleDownAction.restart();
			mergeSequenceAction.restart();

			actions.add(mergeSequenceAction);
		}
		lastLevel = level;

		// Walks backwards so removing a finished action does not skip the one after it.
		for (int i = actions.size() - 1; i >= 0; i--) {
			if (actions.get(i).act(dt)) {
				actions.remove(actions.get(i));
			}
		}
	}

	public void draw() {
		silhoutteSprite.draw(game.getSpriteBatch());
		sprites.get(level).draw(game.getSpriteBatch());
		stars.get(level).draw(game.getSpriteBatch());
	}
}
