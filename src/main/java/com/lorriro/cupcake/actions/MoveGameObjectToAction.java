/*
 * Moves a game object's centre in a straight line as a scene2d temporal action. begin records the
 * centre where the action starts, and each update places the centre that fraction of the way from
 * there to the target.
 */
package com.lorriro.cupcake.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorriro.cupcake.game.GameObject;

/**
 * Moves a game object's centre from the start position to the target position over the duration.
 */
public class MoveGameObjectToAction extends TemporalAction {
	private GameObject gameObject;
	private float startX, startY;
	private float endX, endY;

	public MoveGameObjectToAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}

	@Override
	protected void begin() {
		startX = gameObject.getCenterPosition().x;
		startY = gameObject.getCenterPosition().y;
	}

	@Override
	protected void update(float percent) {
		// From (0,0) to (100,40) at percent 0.5 the centre is set to (50,20); percent is already
		// shaped by the action's interpolation.
		gameObject.setCenterPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}

	public void setPosition(float x, float y) {
		startX = x;
		startY = y;
	}

	public void setTargetPosition(float x, float y) {
		endX = x;
		endY = y;
	}
}
