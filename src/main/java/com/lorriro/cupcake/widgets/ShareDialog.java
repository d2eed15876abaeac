/*
 * A modal share dialog: a translucent backdrop fills the stage and a 600 by 300 panel of share
 * buttons sits centered over it. show adds the dialog to the stage, fades the backdrop in and,
 * after a short delay, scales the panel up from zero. hide shrinks the panel, fades the backdrop
 * and removes the dialog once the shrink ends. The active flag, set by show and cleared by hide,
 * decides whether the backdrop claims input and whether cancel does anything.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.GameScreen;

public class ShareDialog extends Table {
	private Game game;
	private Skin skin;
	private Table container;
	private boolean active = false;
	private Table dialog;
	private Table greyBG;
	private Stage stage;
	
	public ShareDialog(final Game game, final Stage stage, final GameScreen gameScreen) {
		this.game = game;
		this.stage = stage;
		
		skin = new Skin();
		skin.addRegions((TextureAtlas)game.getAssetManager().get("shared.atlas"));
		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		// Starting fully transparent lets show fade the backdrop in from nothing.
		greyBG.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		greyBG.setFillParent(true);
		
		container = new Table();
		container.setFillParent(true);
		// Transform must be on for the container's scale actions to change how its children are
		// drawn.
		container.setTransform(true);
		dialog = new Table();
		Table background = createBackground();
		background.setWidth(600);
		background.setHeight(300);
		// The background is added as a plain actor, not a cell, so it keeps its fixed 600 by 300
		// size behind the button row.
		dialog.addActor(background);
		container.add(dialog).prefWidth(600).prefHeight(300);
		
		Button close = new Button(new Button.ButtonStyle(skin.getDrawable("close"), skin.getDrawable("closedown"), null));
		Button facebook = new Button(new Button.ButtonStyle(skin.getDrawable("facebook"), skin.getDrawable("facebookdown"), null));
		Button twitter = new Button(new Button.ButtonStyle(skin.getDrawable("twitter"), skin.getDrawable("twitterdown"), null));
		Button googlePlus = new Button(new Button.ButtonStyle(skin.getDrawable("googleplus"), skin.getDrawable("googleplusdown"), null));
		
		close.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("shareClose");
				cancel();
			}
		});
		
		facebook.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("shareFacebook");
				game.getFacebook().shareScreenshot();
			}
		});
		
		twitter.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("shareTwitter");
				game.getTwitter().shareScreenshot(game.getLanguagesManager().getString("shareMsg"));
			}
		});
		
		googlePlus.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("shareGooglePlus");
				game.getGoogleGameServices().shareScreenshot(game.getLanguagesManager().getString("shareMsg"));
			}
		});
		
		// The buttons form a single row with 20 units between them and padding at both ends.
		dialog.add(close).space(20f).padLeft(20f);
		dialog.add(facebook).space(20f);
		dialog.add(googlePlus).space(20f).padRight(20f);
		
		addActor(greyBG);
		addActor(container);
		this.setFillParent(true);
		
		greyBG.setTouchable(Touchable.enabled);
		makeModal();
	}
	
	private void makeModal() {
		// Returning active makes the backdrop claim each touch, move, scroll and key event while
		// the dialog is shown and let it pass otherwise.
		greyBG.addListener(new InputListener(){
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
	
	public void show() {
		active = true;
		stage.addActor(this);
		// Layout must run first so the container has its real size before the origin is set from
		// it.
		validate();
		// A centered origin makes the scale animation grow and shrink from the panel's middle.
		container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);
		container.setScale(0);
		// Clearing pending actions cancels a hide still in progress, including its queued remove,
		// so reopening quickly does not pull the dialog off the stage.
		container.clearActions();
		// The panel waits 0.25 seconds, then grows to full size over 0.25 seconds with an
		// overshoot.
		container.addAction(Actions.sequence(Actions.delay(0.25f), Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut)));
		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(1.0f, 0.25f));
		greyBG.setTouchable(Touchable.enabled);
	}
	
	public void hide() {
		active = false;
		validate();
		container.clearActions();
		// remove runs only after the shrink finishes, so the panel stays on the stage while it
		// animates out.
		container.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		})));
		greyBG.clearActions();
		// The backdrop fades with the shrink, but is made untouchable at once.
		greyBG.addAction(Actions.alpha(0.0f, 0.25f));
		greyBG.setTouchable(Touchable.disabled);
	}
	
	public boolean cancel() {
		Gdx.app.log("Debug", "cancel sharedialog, active = " + active);
		// Returns true only if an open dialog was hidden; when already inactive nothing changes
		// and it returns false.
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
	 * Builds a three by three frame: corners use fixed drawables, edges use tiled drawables that
	 * repeat as their cells stretch, and the middle fills the remaining space.
	 */
	private Table createBackground() {
		Table result = new Table();

		Image lt = new Image(skin.getDrawable("dialogbglefttop"));
		Image mt = new Image(skin.getTiledDrawable("dialogbgmiddletop"));
		Image rt = new Image(skin.getDrawable("dialogbgrighttop"));
		// middle
		Image lm = new Image(skin.getTiledDrawable("dialogbgleftmiddle"));
		Image mm = new Image(skin.getDrawable("dialogbgmiddle"));
		Image rm = new Image(skin.getTiledDrawable("dialogbgrightmiddle"));
		// bottom
		Image lb = new Image(skin.getDrawable("dialogbgleftbottom"));
		Image mb = new Image(skin.getTiledDrawable("dialogbgmiddlebottom"));
		Image rb = new Image(skin.getDrawable("dialogbgrightbottom"));
		
		Table topTable = new Table();
		Table ttmiddleTable = new Table();
		
		topTable.add(lt);
		ttmiddleTable.add(mt).expandX().fill();
		// The tiled top strip fills the width between the two corners, offset one unit from the
		// top.
		topTable.add(ttmiddleTable).expandX().fill().padTop(1f);
		topTable.add(rt);
		result.add(topTable).expandX().fill();
		result.row();
		
		// middle
		Table middleTable = new Table();
		
		middleTable.add(lm).expandY().fill();
		middleTable.add(mm).expand().fill();
		middleTable.add(rm).expandY().fill();
		// expand on the middle row lets it take all height left over after the top and bottom
		// rows.
		result.add(middleTable).expand().fill();
		result.row();
		
		// bottom
		Table bottomTable = new Table();
		Table bbmiddleTable = new Table();
		
		bottomTable.add(lb);
		bbmiddleTable.add(mb).expandX().fill();
		bottomTable.add(bbmiddleTable).expandX().fill().padBottom(1f);
		bottomTable.add(rb);
		result.add(bottomTable).expandX().fill();
		return result;
	}
}
