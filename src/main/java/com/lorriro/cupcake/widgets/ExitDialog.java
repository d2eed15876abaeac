/*
 * Shows a modal exit prompt over the stage: a full-screen grey backdrop fades in while a centred
 * panel with exit and keep-playing buttons scales up from nothing. The `active` flag is shared by
 * show, hide, cancel and the backdrop's input listener, and decides whether the backdrop swallows
 * input. Exit logs the click and quits the application; keep playing logs and goes through cancel,
 * which hides only when the prompt is showing. Hiding plays the entrance in reverse and then
 * detaches the whole dialog from the stage.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;

public class ExitDialog extends Table {
	private Game game;
	private Stage stage;
	/**
	 * True from show until hide; the backdrop listener returns it, so input is reported as handled
	 * only while the prompt is up.
	 */
	private boolean active = false;

	private Table greyBG;
	private Table container;
	private Table dialog;
	private Skin skin;

	public ExitDialog(final Game game, final Stage stage) {
		this.game = game;
		this.stage = stage;
		this.skin = new Skin();
		skin.addRegions(game.getAssetManager().<TextureAtlas>get("shared.atlas"));

		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		// Alpha starts at 0 so show can fade the backdrop in from fully clear.
		greyBG.setColor(1,1,1,0);
		greyBG.setFillParent(true);

		container = new Table();
		container.setFillParent(true);
		// Table leaves transform off by default, and then scale is ignored when drawing children;
		// turning it on lets the scale animations in show and hide take effect.
		container.setTransform(true);

		dialog = new Table();

		Table background = createBackground();
		background.setWidth(1068);
		background.setHeight(500);

		// Added as a plain actor rather than a cell, so the frame sits behind the buttons at the
		// dialog's origin and takes no part in its layout.
		dialog.addActor(background);

		container.add(dialog).prefWidth(1068).prefHeight(500);

		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");

		TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(up, down, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));

		TextButton exitBtn = new TextButton(game.getLanguagesManager().getString("exit"), btnStyle);
		TextButton continueBtn = new TextButton(game.getLanguagesManager().getString("keepplaying"), btnStyle);

		exitBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("exit");
				Gdx.app.exit();
			}
		});

		continueBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("keepPlaying");
				cancel();
			}
		});

		// With the 1068-wide panel and 90 padding on each side, each filled button is 1068 - 180 =
		// 888 wide; the exit button hugs the top and the continue button the bottom, each 80 in
		// from that edge.
		dialog.add(exitBtn).fill().expandX().top().padLeft(90).padRight(90).padTop(80);
		dialog.row();
		dialog.add(continueBtn).fill().expandX().bottom().padLeft(90).padRight(90).padBottom(80);

		addActor(greyBG);
		addActor(container);
		setFillParent(true);

		// Table makes itself children-only touchable, so without this the empty backdrop would
		// never be hit and touches would fall through to actors underneath.
		greyBG.setTouchable(Touchable.enabled);

		makeModal();
	}

	/**
	 * Each handler returns `active`, so while shown every touch, mouse, scroll and key event the
	 * backdrop receives is marked handled; once hidden the same events are left unhandled.
	 */
	private void makeModal() {
		greyBG.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return active;
			}

			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {
				return active;
			}

			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
				return active;
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyTyped(InputEvent event, char character) {
				return active;
			}
		});
	}

	public void show(){
		active = true;
		stage.addActor(this);
		// Layout must run first so the container has its stage-filling size; otherwise the origin
		// below would be computed from zero and the scale would grow from the corner instead of
		// the centre.
		validate();

		container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);

		container.setScale(0f);
		// Clearing first stops a half-run hide animation, including its pending remove, from
		// detaching the dialog just after it was shown again.
		container.clearActions();
		container.addAction(Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut));

		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(1, 0.25f));
		greyBG.setTouchable(Touchable.enabled);
	}

	public void hide(){
		// The guard makes repeated hides harmless: the second call neither restarts the shrink nor
		// queues another remove.
		if(active) {
			active = false;
			validate();

			container.clearActions();
			container.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			})));

			greyBG.clearActions();
			// The fade takes 0.25 s, as the scale-out does, so the backdrop is clear when the
			// dialog is removed.
			greyBG.addAction(Actions.alpha(0, 0.25f));
			// Set at once rather than after the fade, so touches pass through the backdrop during
			// the 0.25 s fade-out.
			greyBG.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Returns true only when the prompt was showing and is now being hidden, and false with no
	 * effect otherwise.
	 */
	public boolean cancel() {
		if(active) {
			hide();
			return true;
		}
		return false;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Builds a 3x3 frame: the four corners keep their own size, the top, bottom and side edges are
	 * tiled and stretched along one axis, and the centre stretches both ways to fill whatever size
	 * the caller sets.
	 */
	private Table createBackground() {
		Table result = new Table();
		Image leftTop = new Image(skin.getDrawable("dialogbglefttop"));
		Image middleTop = new Image(skin.getTiledDrawable("dialogbgmiddletop"));
		Image rightTop = new Image(skin.getDrawable("dialogbgrighttop"));

		Image leftMiddle = new Image(skin.getTiledDrawable("dialogbgleftmiddle"));
		Image middle = new Image(skin.getDrawable("dialogbgmiddle"));
		Image rightMiddle = new Image(skin.getTiledDrawable("dialogbgrightmiddle"));

		Image leftBottom = new Image(skin.getDrawable("dialogbgleftbottom"));
		Image middleBottom = new Image(skin.getTiledDrawable("dialogbgmiddlebottom"));
		Image rightBottom = new Image(skin.getDrawable("dialogbgrightbottom"));

		Table topTable = new Table();
		Table topMiddleTable = new Table();
		topTable.add(leftTop);
		topMiddleTable.add(middleTop).expandX().fill();
		// The one-unit top pad shifts the tiled strip down from the row's top edge; the bottom row
		// does the same with a bottom pad.
		topTable.add(topMiddleTable).expandX().fill().padTop(1f);
		topTable.add(rightTop);
		result.add(topTable).expandX().fill();
		result.row();

		Table middleTable = new Table();
		middleTable.add(leftMiddle).expandY().fill();
		middleTable.add(middle).expand().fill();
		middleTable.add(rightMiddle).expandY().fill();
		result.add(middleTable).expand().fill();
		result.row();

		Table bottomTable = new Table();
		Table bottomMiddleTable = new Table();
		bottomTable.add(leftBottom);
		bottomMiddleTable.add(middleBottom).expandX().fill();
		bottomTable.add(bottomMiddleTable).expandX().fill().padBottom(1f);
		bottomTable.add(rightBottom);
		result.add(bottomTable).expandX().fill();

		return result;
	}
}
