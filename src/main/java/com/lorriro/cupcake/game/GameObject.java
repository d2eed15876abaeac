/*
 * Represents one board tile that draws the sprite for its current level and animates its moves,
 * appearance, merge bounce, delayed level-up and delayed release. Callers queue timed actions
 * through setTargetCenterPosition, showDelayed, levelUpDelayed and freeDelayed. update must then
 * run each frame to advance those actions and copy position, alpha and scale onto the sprites, and
 * draw renders the sprite picked by level. When a level-up delay ends, levelUp raises the level
 * and reports to the board and its score. When a free delay ends, the object is marked free and
 * reset to level 0.
 */
package com.lorriro.cupcake.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.actions.MoveGameObjectToAction;
import com.lorriro.cupcake.actions.ScaleGameObjectAction;

import java.util.ArrayList;

public class GameObject {
	private GameBoard gameBoard;
	/**
	 * Highest usable index into sprites; the constructor replaces this default with the sprite
	 * count minus one, and levelUp clamps level to it.
	 */
	private int maxLevel = 10;
	private Array<Sprite> sprites = new Array<Sprite>();
	private boolean free = true;
	private int level = 0;
	private boolean mergeable = true;
	private Vector2 targetCenterPosition = new Vector2();
	/**
	 * Current center that update uses to place every sprite.
	 */
	private Vector2 centerPosition = new Vector2();

	private float alpha = 1;

	private float scale = 1;
	private Game game;

	// actions & durations
	private static final float SHOW_DELAY = 0.15f;
	private static final float SHOW_DURATION = 0.15f;
	private static final float MOVE_DURATION = 0.15f;
	private static final float FREE_DELAY = 0.15f;
	private static final float LEVEL_UP_DELAY = 0.15f;

	private static final float MERGE_SCALEUP_DURATION = 0.05f;
	private static final float MERGE_SCALEDOWN_DURATION = 0.1f;

	private MoveGameObjectToAction moveToAction;
	/**
	 * Running actions, advanced by hand in update rather than by a scene2d Stage; finished ones
	 * are removed there.
	 */
	private ArrayList<Action> actions = new ArrayList<Action>();

	private DelayAction showDelayAction;
	private ScaleGameObjectAction showAction;
	private SequenceAction showSequenceAction;

	private DelayAction freeDelayAction;
	private DelayAction levelUpDelayAction;

	private ScaleGameObjectAction mergeScaleUpAction;
	private ScaleGameObjectAction mergeScaleDownAction;
	private SequenceAction mergeSequenceAction;


	public GameObject(Game game, GameBoard gameBoard) {
		this.game = game;
		this.gameBoard = gameBoard;
		// Loads the atlas regions named object in index order, so sprite i is the look for level
		// i; for example, 11 sprites give maxLevel 10.
		sprites = ( (TextureAtlas) game.getAssetManager().get(gameBoard.getThemeAtlasName())).createSprites("object");
		maxLevel = sprites.size - 1;

		initActions();
	}

	/**
	 * Builds each action once so later calls can restart it instead of allocating a new one.
	 */
	private void initActions() {
		moveToAction = new MoveGameObjectToAction(this);
		freeDelayAction = new DelayAction();
		freeDelayAction.setDuration(FREE_DELAY);

		levelUpDelayAction = new DelayAction();
		levelUpDelayAction.setDuration(LEVEL_UP_DELAY);

		showDelayAction = new DelayAction();
		showAction = new ScaleGameObjectAction(this);
		showDelayAction.setDuration(SHOW_DELAY);
		showAction.setDuration(SHOW_DURATION);
		showAction.setInterpolation(Interpolation.circleOut);

		showSequenceAction = new SequenceAction(showDelayAction, showAction);
		// A SequenceAction with no actor reports done as soon as its first child ends, so a
		// placeholder Actor lets the delay run on into the scale step; the merge sequence below
		// needs the same.
		showSequenceAction.setActor(new Actor());

		mergeScaleUpAction = new ScaleGameObjectAction(this);
		mergeScaleDownAction = new ScaleGameObjectAction(this);
		mergeScaleUpAction.setDuration(MERGE_SCALEUP_DURATION);
		mergeScaleUpAction.setInterpolation(Interpolation.circleOut);
		// Merge bounce: the first step targets 1.2 over 0.05, and the second returns to 1 over
		// 0.1.
		mergeScaleUpAction.setTargetValue(1.2f);
		mergeScaleDownAction.setDuration(MERGE_SCALEDOWN_DURATION);
		mergeScaleDownAction.setInterpolation(Interpolation.circleOut);
		mergeScaleDownAction.setTargetValue(1f);

		mergeSequenceAction = new SequenceAction(mergeScaleUpAction, mergeScaleDownAction);
		mergeSequenceAction.setActor(new Actor());
	}

	public boolean isFree() {
		return free;
	}

	public void draw() {
		// Callers of setLevel must keep level within 0..maxLevel, because get throws outside the
		// sprite array.
		Sprite sprite = sprites.get(level);
		sprite.draw(game.getSpriteBatch());
	}

	public void setTargetCenterPosition(float x, float y) {
		targetCenterPosition.set(x, y);

		// Removing first keeps the move listed only once when a new target arrives mid-move;
		// restart then begins a fresh 0.15 move toward the new target.
		actions.remove(moveToAction);
		moveToAction.setTargetPosition(targetCenterPosition.x, targetCenterPosition.y);
		moveToAction.setDuration(MOVE_DURATION);
		moveToAction.setInterpolation(Interpolation.circleOut);
		moveToAction.restart();
		actions.add(moveToAction);
	}

	public void initCenterPosition(float x, float y) {
		setCenterPosition(x, y);
		// Unlike setCenterPosition, this also hands the point to the move action.
		moveToAction.setPosition(x, y);
	}

	public void setCenterPosition(float x, float y) {
		centerPosition.set(x, y);
		targetCenterPosition.set(x, y);
	}

	public Vector2 getCenterPosition() {
		return centerPosition;
	}

	public void setFree(boolean free) {
		this.free = free;


		// Freeing clears level and mergeable through reset; setting false leaves them as they are.
		if (free) {
			reset();
		}
	}

	public void levelUpDelayed() {
		levelUpDelayAction.restart();
		actions.add(levelUpDelayAction);
	}

	/**
	 * Runs from update when the level-up delay ends: adds one level, bounces unless capped,
	 * reports to the board and adds score.
	 */
	private void levelUp() {
		// The board's highest level before this level-up; maxLevel is the sprite limit.
		int boardMaxLevel = gameBoard.getMaxLevel();

		level++;

		// At the cap no bounce plays, but the board is still told and scored below; for example,
		// with maxLevel 10, level 10 becomes 11 and drops back to 10.
		if (level > maxLevel) {
			level = maxLevel;
		} else {
			// Removed and re-added so a bounce still playing starts over and stays listed only
			// once.
			actions.remove(mergeSequenceAction);
			mergeScaleUpAction.restart();
			mergeScaleDownAction.restart();
			mergeSequenceAction.restart();
			actions.add(mergeSequenceAction);
		}

		// The win level ends the game; below that a merge is reported, and a level up when it
		// passes the board's best.
		if (level == GameBoard.WIN_LEVEL) {
			gameBoard.setFinished();
		} else {
			gameBoard.setMerged();
			if (boardMaxLevel < level) {
				gameBoard.setLeveledUp();
			}
		}

		gameBoard.increaseScore(this);
	}

	/**
	 * Also called by setFree(true); position, alpha and scale are left as they are.
	 */
	public void reset() {
		level = 0;
		mergeable = true;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setMergeable(boolean mergeable) {
		this.mergeable = mergeable;
	}

	public boolean isMergeable() {
		return mergeable;
	}

	/**
	 * Walks backward, so an action that levelUp appends during the loop is not advanced until the
	 * next frame.
	 */
	public void update(float delta) {
		for (int i = actions.size() - 1; i >= 0; i--) {
			Action action = actions.get(i);
			if (action.act(delta)) {
				// A finished free delay frees and resets the object, and a finished level-up delay
				// applies the level-up.
				if (action == freeDelayAction) {
					setFree(true);
				}

				if (action == levelUpDelayAction) {
					levelUp();
				}

				// levelUp may have moved the merge bounce to the end, so the finished action is
				// removed by identity, not by its old index.
				actions.remove(action);
			}
		}

		// Every sprite, not only the current one, gets position, alpha and scale, so a level
		// change shows the right state at once; for example, a 64-wide sprite centred at x 100 is
		// placed at x 68.
		for (int i = 0; i <= maxLevel; i++) {
			Sprite currentSprite = sprites.get(i);
			currentSprite.setPosition(centerPosition.x - currentSprite.getWidth() * 0.5f, centerPosition.y - currentSprite.getHeight() * 0.5f);
			currentSprite.setAlpha(alpha);
			currentSprite.setScale(scale);
		}
	}

	public void showDelayed() {
		// Scale 0 hides the object during the 0.15 delay; the show action then runs from 0 to 1
		// over 0.15 with circleOut easing.
		scale = 0;

		actions.remove(showSequenceAction);
		showAction.setValue(0f);
		showAction.setTargetValue(1);
		showAction.restart();
		showDelayAction.restart();
		showSequenceAction.restart();
		actions.add(showSequenceAction);
	}

	public void freeDelayed() {
		// After 0.15, update calls setFree(true); calling this again before then restarts the
		// wait.
		actions.remove(freeDelayAction);
		freeDelayAction.restart();
		actions.add(freeDelayAction);
	}

}
