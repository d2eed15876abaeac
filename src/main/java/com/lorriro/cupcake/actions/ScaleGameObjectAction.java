package com.lorriro.cupcake.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorriro.cupcake.game.GameObject;

/**
 * Scales a game object to the target value over the duration, from the value set with setValue or
 * else from its scale when the action begins.
 */
public class ScaleGameObjectAction extends TemporalAction {
	private GameObject gameObject;
	/**
	 * Boxed, so that null means no start was set. Once set, it stays for every run of this action.
	 */
	private Float value;
	private float start, end;

	public ScaleGameObjectAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}

	@Override
	protected void begin() {
		start = value != null ? value : gameObject.getScale();
	}

	@Override
	protected void update(float percent) {
		// Going from 0 to 1, percent 0.5 gives a scale of 0.5.
		gameObject.setScale(start + (end - start) * percent);
	}

	public void setValue(float value) {
		this.value = value;
	}

	public void setTargetValue(float value) {
		end = value;
	}
}
