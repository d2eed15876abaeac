/*
 * Shows the tutorial as a modal overlay: a grey backdrop fills the stage, and a centred dialog
 * scales in over it. The dialog holds a 3x3 tiled frame, the Tutorial pager, a skip button and a
 * next button. maybeShow opens it only when the game state asks for the tutorial. The next button
 * advances the pages, and on the last page it clears that game-state request and closes the
 * dialog, as skip does at any time. act relabels the next button and hides skip on the last page.
 * The shared active flag controls whether the backdrop consumes input and keeps hide from running
 * twice.
 */
package com.lorriro.cupcake.widgets;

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

public class TutorialDialog extends Table {
	private Game game;
	private Stage stage;
	private Skin skin;
	private Table greyBG;
	private Table container;
	private Table dialog;
	private final Tutorial tutorial;
	private TextButton okBtn;
	private TextButton skipBtn;
	/**
	 * True from maybeShow until hide starts, and read by the backdrop listener and by cancel.
	 */
	private boolean active = false;

	public TutorialDialog(Game game, Stage stage) {
		this.game = game;
		this.stage = stage;
		this.skin = new Skin();

		skin.addRegions((TextureAtlas) game.getAssetManager().get("shared.atlas"));

		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		// The backdrop starts fully transparent; maybeShow fades it in.
		greyBG.setColor(1f, 1f, 1f, 0f);
		greyBG.setFillParent(true);

		container = new Table();
		container.setFillParent(true);
		// Transform must be on for the scale animations to affect how the container's children are
		// drawn.
		container.setTransform(true);

		dialog = new Table();
		Table background = createBackground();
		background.setWidth(1068);
		background.setHeight(1170);
		// The frame is a free child with a fixed size rather than a cell, so it sits behind the
		// tutorial and buttons added to cells later.
		dialog.addActor(background);

		container.add(dialog).prefWidth(1068).prefHeight(1170);

		tutorial = new Tutorial(game);

		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");
		TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(up, down, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));
		okBtn = new TextButton(game.getLanguagesManager().getString("next"), btnStyle);
		okBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("tutorialNext");

				// Checked before stepping, so pressing on the last page closes the dialog instead
				// of advancing.
				if (tutorial.isLast()) {
					game.getGameState().hideTutorial();
					cancel();
				} else {
					tutorial.showNext();
				}
			}
		});

		skipBtn = new TextButton(game.getLanguagesManager().getString("skip"), btnStyle);
		skipBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("tutorialSkip");

				game.getGameState().hideTutorial();
				cancel();
			}
		});

		dialog.add(tutorial).padTop(50).padBottom(50).colspan(2);
		dialog.row();
		dialog.add(skipBtn).fillX().padBottom(50).expandX().left().padLeft(90);
		dialog.add(okBtn).fillX().padBottom(50).expandX().right().padRight(90);

		// The backdrop is added first so it draws beneath the container.
		addActor(greyBG);
		addActor(container);
		setFillParent(true);
		greyBG.setTouchable(Touchable.enabled);
		makeModal();
	}

	public void act(float delta) {
		super.act(delta);

		// Runs every frame, so the button text and skip visibility follow the page even when the
		// user swipes instead of pressing next.
		if (tutorial.isLast()) {
			okBtn.setText(game.getLanguagesManager().getString("letsplay"));
			skipBtn.setVisible(false);
		} else {
			okBtn.setText(game.getLanguagesManager().getString("next"));
			skipBtn.setVisible(true);
		}
	}

	/**
	 * Each handler returns active, so while the dialog is open every touch, move, scroll and key
	 * event reaching the backdrop is reported as handled; once hidden, they pass through.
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

	public void maybeShow() {
		if (!game.getGameState().isShowTutorial()) return;

		tutorial.showFirst();
		active = true;
		stage.addActor(this);
		// The layout must be valid before reading the container's size, or the origin would be
		// computed from stale dimensions.
		validate();
		// With the origin at the centre, the dialog grows out of the middle of the screen from
		// scale 0.
		container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);
		container.setScale(0);
		// Clearing pending actions drops an unfinished hide sequence, whose final step would
		// otherwise remove the freshly shown dialog.
		container.clearActions();
		container.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(1, 0.25f));
		greyBG.setTouchable(Touchable.enabled);
	}

	/**
	 * No-op when not active, so repeated calls do not restart the animation. The actor is removed
	 * from the stage only after the 0.25 s scale-down; the backdrop fades with it and stops
	 * taking touches at once.
	 */
	public void hide() {
		if (active) {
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
			greyBG.addAction(Actions.alpha(0, 0.25f));
			greyBG.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Returns true only when it actually started a hide, so callers can tell whether an open
	 * dialog was closed.
	 */
	public boolean cancel() {
		boolean cancelled = false;

		if (active) {
			hide();
			cancelled = true;
		}

		return cancelled;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Assembles a nine-part frame: the four corners and the centre piece use fixed drawables,
	 * while the four edges are tiled and stretch with the table. The top and bottom middle strips
	 * are offset by 1 pixel inside their rows.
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
		topTable.add(topMiddleTable).expandX().fill().padTop(1);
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
		bottomTable.add(bottomMiddleTable).expandX().fill().padBottom(1);
		bottomTable.add(rightBottom);

		result.add(bottomTable).expandX().fill();

		return result;
	}
}
