/*
 * Provides a base for modal popups: a translucent full-screen grey layer plus a centred,
 * fixed-size framed panel. The panel is split into a top row of selectable image buttons, a
 * stretchable content area and a bottom row of image buttons. Subclasses fill the protected
 * content table and call setTopButton or setBottomButton, then receive presses through the two
 * abstract callbacks with the button's zero-based position. show() puts the popup on the stage,
 * animates it in and checks the first top button; hide(), called directly or through cancel(),
 * animates it out and removes it. The shared active flag also decides whether the grey layer
 * consumes input.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;

public abstract class Dialog extends Table {

	/**
	 * True from show() until hide(); returned by the grey layer's listener, so input is consumed
	 * only while the popup is open.
	 */
	private boolean active = false;
	
	protected Skin skin;
	
	/**
	 * Position the next top button will report; never reset, so every top button keeps a distinct
	 * index.
	 */
	private int topButtonIndex = 0;
	/**
	 * Position the next bottom button will report; only the three-button setBottomButton resets it
	 * to 0.
	 */
	private int bottomButtonIndex = 0;
	
	protected Game game;
	private Stage stage;
	private Table greyBG;
	protected Table container;
	protected Table dialog;
	
	protected Table dialogBg;
	/**
	 * Protected, so subclasses can reach the cell that gives the panel its preferred 1068 by 1491
	 * size.
	 */
	protected Cell dialogCell;
	private Table btnTableTop;
	protected Table content;
	private Table btnTableBottom;
	private ButtonGroup<ImageButton> topBtnGroup;
	
	public Dialog(Game game, Stage stage) {
		skin = new Skin();
		
		this.game = game;
		this.stage = stage;
		skin.addRegions((TextureAtlas) game.getAssetManager().get("shared.atlas"));
		
		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		greyBG.setColor(1,1,1,0f);
		greyBG.setFillParent(true);
		
		container = new Table();
		container.setFillParent(true);
		container.setTransform(true);
		
		dialog = new Table();
		dialogBg = createBackground();
		dialogBg.setWidth(1068);
		dialogBg.setHeight(1491);
		// Added as a plain child rather than a cell, so layout ignores the frame; its size is set
		// by hand to match the cell, and being added first it draws beneath the three rows.
		dialog.addActor(dialogBg);
		dialogCell = container.add(dialog).prefWidth(1068).prefHeight(1491);
		
		btnTableTop = new Table();
		content = new Table();
		btnTableBottom = new Table();
		
		// Only the content row expands vertically, so it takes all height left over, while the two
		// button rows stay pinned to the top and bottom with the same 90 side padding.
		dialog.add(btnTableTop).fill().expandX().top().padLeft(90).padRight(90).padTop(80);
		dialog.row();
		dialog.add(content).expand().fill().padLeft(90).padRight(90);
		dialog.row();
		dialog.add(btnTableBottom).fill().expandX().bottom().padLeft(90).padRight(90).padBottom(80);
		
		addActor(greyBG);
		addActor(container);
		setFillParent(true);
		// Tables by default pass touches only to their children; enabling the grey layer makes it
		// catch touches outside the panel, so actors behind the popup do not get them.
		greyBG.setTouchable(Touchable.enabled);
		
		// A minimum and maximum of one with uncheckLast make the top buttons act as radio buttons:
		// checking one unchecks the previous one, and tapping the checked one cannot leave the row
		// empty.
		topBtnGroup = new ButtonGroup<ImageButton>();
		topBtnGroup.setMinCheckCount(1);
		topBtnGroup.setMaxCheckCount(1);
		topBtnGroup.setUncheckLast(true);
		
		makeModal();
	}
	
	/**
	 * Assembles a 3 by 3 frame: fixed corner drawables, tiled edge drawables that repeat as their
	 * cells stretch, and a centre piece that stretches to fill.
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
	
	/**
	 * Each override returns active, so while open the grey layer marks touches, mouse moves,
	 * scrolls and key events reaching it as handled, and touchDown returning true keeps it
	 * receiving the rest of that touch.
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
	 * Called with the zero-based position of the pressed button in its row, as captured when the
	 * button was added.
	 */
	protected abstract void buttonBottomClicked(final int buttonNr);
	protected abstract void buttonTopClicked(final int buttonNr);
	
	/**
	 * The popup is added and validated before the origin is taken, because the container only gets
	 * its full-screen size from layout; on a 1080 by 1920 stage the origin is (540, 960). If top
	 * buttons exist, the first is checked so each opening starts at position 0. setChecked fires a
	 * change event, not the click listener, so buttonTopClicked is not called for it.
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
		if (topBtnGroup.getButtons().size > 0) {
			topBtnGroup.getButtons().get(0).setChecked(true);
		}
	}
	
	/**
	 * Runs even when already inactive; cancel() is the guarded entry point that reports whether a
	 * close happened. The popup leaves the stage only after the 0.25 second shrink, but the grey
	 * layer stops taking touches at once.
	 */
	public void hide() {
		active = false;
			
		validate();
		container.clearActions();
		container.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn), Actions.run(new Runnable() {
			@Override
			public void run() {
				Dialog.this.remove();
			}
		})));
		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(0f, 0.25f));
		greyBG.setTouchable(Touchable.disabled);
	}
	
	public boolean cancel() {
		if (active) {
			hide();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds three top buttons that share the same frame drawables, each with its own icon for the
	 * up, pressed and checked states. They report positions in call order: 0, 1 and 2 on the first
	 * call, then 3, 4 and 5 if it is called again, since nothing is cleared.
	 */
	protected void setTopButton(Drawable image1Up, Drawable image1Down, Drawable image1Selected, Drawable image2Up, Drawable image2Down, Drawable image2Selected, Drawable image3Up, Drawable image3Down, Drawable image3Selected) {
		Drawable up = skin.getDrawable("btnup");
		Drawable down = skin.getDrawable("btndown");
		Drawable selected = skin.getDrawable("btnselected");
		addTopButton(image1Up, image1Down, image1Selected, up, down, selected);
		addTopButton(image2Up, image2Down, image2Selected, up, down, selected);
		addTopButton(image3Up, image3Down, image3Selected, up, down, selected);
	}
	
	private void addTopButton(Drawable imageUp, Drawable imageDown, Drawable imageSelected, Drawable up, Drawable down, Drawable selected) {
		// The counter is copied into a final local before it moves on, so each listener reports
		// its own position rather than the counter's later value.
		final int index = this.topButtonIndex;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(up, down, selected, imageUp, imageDown, imageSelected);
		ImageButton button = new ImageButton(style);
		button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Dialog.this.buttonTopClicked(index);
			}
		});
		// Joining the group lets show() check the first button and keeps only one button selected
		// across the row.
		topBtnGroup.add(button);
		btnTableTop.add(button).expandX();
		this.topButtonIndex ++;
	}
	
	/**
	 * Gives the two buttons distinct left and right frames. It neither clears the row nor resets
	 * the counter, so after a three-button call these buttons report 3 and 4.
	 */
	protected void setBottomButton(Drawable image1Up, Drawable image1Down, Drawable image2Up, Drawable image2Down) {
		Drawable up = skin.getDrawable("leftbottombtn");
		Drawable down = skin.getDrawable("leftbottombtndown");
		addBottomButton(image1Up, image1Down, up, down);
		up = skin.getDrawable("rightbottombtn");
		down = skin.getDrawable("rightbottombtndown");
		addBottomButton(image2Up, image2Down, up, down);
	}
	
	protected void setBottomButton(Drawable image1Up, Drawable image1Down, Drawable image2Up, Drawable image2Down, Drawable image3Up, Drawable image3Down) {
		// Clears the row and restarts numbering, so repeated calls replace the buttons and they
		// always report 0, 1 and 2.
		this.btnTableBottom.clear();
		this.bottomButtonIndex = 0;
		Drawable up = skin.getDrawable("btnup");
		Drawable down = skin.getDrawable("btndown");
		addBottomButton(image1Up, image1Down, up, down);
		addBottomButton(image2Up, image2Down, up, down);
		addBottomButton(image3Up, image3Down, up, down);
	}
	
	private void addBottomButton(Drawable imageUp, Drawable imageDown, Drawable up, Drawable down) {
		final int index = this.bottomButtonIndex;
		// There are no checked drawables: bottom buttons are plain push buttons and, unlike the
		// top ones, belong to no group.
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(up, down, null, imageUp, imageDown, null);
		ImageButton button = new ImageButton(style);
		button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Dialog.this.buttonBottomClicked(index);
			}
		});
		// Every bottom cell expands horizontally, so the buttons spread evenly across the row.
		btnTableBottom.add(button).expandX();
		this.bottomButtonIndex ++;
	}
	
	public boolean isActive() {
		return this.active;
	}
}
