package com.lorriro.cupcake.actions;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Scales a sprite to the target value over the duration, from the value set with setValue or else
 * from its scale when the action begins.
 */
public class ScaleSpriteAction extends TemporalAction {
	private Sprite sprite;
	private Float value;
	private float start, end;

	public ScaleSpriteAction(Sprite sprite) {
		this.sprite = sprite;
	}

	@Override
	protected void begin() {
		// Only the x scale is read as the start, while update sets both axes to one value.
		start = value != null ? value : sprite.getScaleX();
	}

	@Override
	protected void update(float percent) {
		// Going from 0.5 to 1, percent 0.5 gives 0.75 on both axes.
		sprite.setScale(start + (end - start) * percent);
	}

	public void setValue(float value) {
		this.value = value;
	}

	public void setTargetValue(float value) {
		end = value;
	}
}
