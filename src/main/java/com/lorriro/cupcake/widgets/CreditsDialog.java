/*
 * Builds a full-screen credits popup: a translucent grey layer covering the stage and, centred
 * above it, a fixed-size framed panel with localized credit labels, logos and one confirm button.
 * The constructor builds everything from the "shared.atlas" regions and fonts held by the game's
 * asset manager, so those assets must already be loaded. show() adds the popup to the stage and
 * animates it in. The button, or an outside call to cancel(), runs hide(), which animates the
 * popup out and removes it from the stage once the shrink ends. The active flag gates hide() and
 * cancel() and decides whether the grey layer consumes input.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;

public class CreditsDialog extends Table {

	/**
	 * True from show() until hide() starts; the grey layer's listener returns it, so input is
	 * consumed only while the popup is open or opening.
	 */
	private boolean active = false;
	
	private Stage stage;
	
	private Game game;
	
	/**
	 * Private skin holding only the atlas regions; every drawable below is looked up from it by
	 * region name.
	 */
	private Skin skin;
	private Table greyBG;
	private Table container;
	private Table dialog;
	private TextButton okBtn;
	
	public CreditsDialog(Game game, Stage stage) {
		this.stage = stage;
		this.game = game;
		
		skin = new Skin();
		skin.addRegions((TextureAtlas) game.getAssetManager().get("shared.atlas"));
		
		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		// Alpha starts at 0 so show() can fade the layer in from fully transparent.
		greyBG.setColor(1,1,1,0f);
		greyBG.setFillParent(true);
		
		container = new Table();
		container.setFillParent(true);
		// Transform must be on, or the scale actions in show() and hide() would not change how the
		// children are drawn.
		container.setTransform(true);
		
		dialog = new Table();
		// The frame is added as a plain child rather than a cell, so the table's layout ignores
		// it; its size is set by hand to match the cell's preferred 1068 by 1491, and being added
		// first it draws beneath the content cells.
		Table dialogBg = createBackground();
		dialogBg.setWidth(1068);
		dialogBg.setHeight(1491);
		dialog.addActor(dialogBg);
		container.add(dialog).prefWidth(1068).prefHeight(1491);
		
		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");
		TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(up, down, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));
		okBtn = new TextButton(game.getLanguagesManager().getString("ok"), btnStyle);
		okBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CreditsDialog.this.game.buttonClicked("creditsClose");
				// Goes through cancel(), so a second tap during the closing animation does nothing
				// because active is already false.
				cancel();
			}
		});
		
		Table content = new Table();
		fillContent(content);
		// expandY with top() pins the credits to the top of the panel and pushes the button row
		// down to the bottom edge.
		dialog.add(content).expandY().top().padTop(90).padBottom(50);
		dialog.row();
		dialog.add(okBtn).bottom().padBottom(90).expandX().fillX().padLeft(90).padRight(90);
		
		this.addActor(greyBG);
		this.addActor(container);
		this.setFillParent(true);
		// Tables by default pass touches only to their children; enabling the grey layer itself
		// makes it the hit target for touches outside the panel, so actors behind the popup do not
		// get them.
		greyBG.setTouchable(Touchable.enabled);
		
		makeModal();
	}
	
	private void fillContent(Table content) {
		Image pixelclash = new Image(skin.getDrawable("pixelclash"));
		Image artistLogo = new Image(skin.getDrawable("artistlogo"));
		Image libgdx = new Image(skin.getDrawable("libgdx"));
		
		Label.LabelStyle labelTitleStyle = new Label.LabelStyle(game.getAssetManager().get("gb75.fnt", BitmapFont.class), null);
		Label.LabelStyle labelStyle = new Label.LabelStyle(game.getAssetManager().get("gb55.fnt", BitmapFont.class), null);
		
		Label developmenttitle = new Label(game.getLanguagesManager().getString("developmenttitle"), labelTitleStyle);
		Label development = new Label(game.getLanguagesManager().getString("development"), labelStyle);
		
		Label graphicstitle = new Label(game.getLanguagesManager().getString("graphicstitle"), labelTitleStyle);
		Label graphics = new Label(game.getLanguagesManager().getString("graphics"), labelStyle);
		
		Label soundtitle = new Label(game.getLanguagesManager().getString("soundtitle"), labelTitleStyle);
		Label sound = new Label(game.getLanguagesManager().getString("sound"), labelStyle);
		
		content.add(pixelclash).space(85);
		content.row();
		content.add(developmenttitle);
		content.row();
		content.add(development).spaceBottom(50);
		content.row();
		content.add(graphicstitle);
		content.row();
		content.add(graphics).spaceBottom(85);
		
		// The logos get their own nested table so they stack in one column as a single cell under
		// the text.
		Table logosTable = new Table();
		logosTable.add(artistLogo);
		logosTable.row();
		logosTable.add(libgdx).space(50);
		
		content.row();
		content.add(logosTable);
	}
	
	/**
	 * Each override returns active, so while the popup is open the grey layer marks touches, mouse
	 * moves, scrolls and key events reaching it as handled, and returning true from touchDown also
	 * keeps it receiving the rest of that touch. Once hide() clears active, the same events pass
	 * through unhandled.
	 */
	private void makeModal() {
		greyBG.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {return active;}			
			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {return active;}			
			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {return active;}			
			@Override
			public boolean keyDown(InputEvent event, int keycode) {return active;}			
			@Override
			public boolean keyUp(InputEvent event, int keycode) {return active;}			
			@Override
			public boolean keyTyped(InputEvent event, char character) {return active;}
		});
	}
	
	/**
	 * Order matters: the popup is put on the stage and validated before the origin is taken,
	 * because the container only gets its full-screen size from layout. On a 1080 by 1920 stage
	 * the origin becomes (540, 960), so the panel grows from the centre with a swingOut overshoot
	 * while the grey layer fades to full alpha over the same 0.25 seconds.
	 */
	public void show() {
		active = true;
		stage.addActor(this);
		
		validate();
		container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);
		container.setScale(0);
		container.clearActions();
		container.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(1f, 0.25f));
		greyBG.setTouchable(Touchable.enabled);
	}
	
	/**
	 * Does nothing unless active, so repeated calls cannot restart the closing animation. The
	 * container shrinks with swingIn and only then removes the whole popup from the stage. The
	 * grey layer fades out and stops taking touches at once, so touches outside the shrinking
	 * panel reach the screen behind during the animation.
	 */
	public void hide() {
		if (active) {
			active = false;
			
			validate();
			container.clearActions();
			container.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn), Actions.run(new Runnable() {
				@Override
				public void run() {
					CreditsDialog.this.remove();
				}
			})));
			greyBG.clearActions();
			greyBG.addAction(Actions.alpha(0f, 0.25f));
			greyBG.setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * Returns true only when an open popup was closed, and false when it was already closing or
	 * hidden.
	 */
	public boolean cancel() {
		if (active) {
			hide();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Assembles a 3 by 3 frame: corners use fixed drawables, the four edges use tiled drawables
	 * that repeat as their cells stretch, and the centre piece stretches to fill the size the
	 * parent gives.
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
	
	public boolean isActive() {
		return this.active;
	}
}
