/*
 * Whites out the whole stage for a moment with a camera sound: each flash call puts the overlay on
 * top of the stage, fades it in over 0.05 s and out over 0.25 s, then removes it.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.audio.SoundWrapper;

public class Flash extends Table {
	private Stage stage;
	private Game game;
	private SoundWrapper sound;

	public Flash(Game game, Stage stage) {
		this.stage = stage;
		this.game = game;

		Skin skin = new Skin();
		skin.addRegions(game.getAssetManager().<TextureAtlas>get("shared.atlas"));

		setBackground(skin.getDrawable("white"));
		// Starts invisible; every completed flash also ends at alpha 0.
		setColor(1,1,1,0);
		setFillParent(true);

		sound = new SoundWrapper(game.getAssetManager().get("sound/camera.mp3", Sound.class));
	}

	public void flash() {
		stage.addActor(this);
		game.getSoundManager().playSound(sound);

		// Clearing lets a repeated flash restart from the current alpha instead of stacking two
		// sequences and two removes.
		clearActions();
		addAction(Actions.sequence(Actions.alpha(1, 0.05f), Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		})));
	}
}
