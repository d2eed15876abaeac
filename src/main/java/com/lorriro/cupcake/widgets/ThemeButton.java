/*
 * A theme tile that stacks four image buttons, for solved or unsolved and selected or not, plus a
 * solved counter. updateState reads the theme's solved count and active flag, hides all four
 * buttons and reveals the one that matches. Pressing any of them closes the theme dialog and, if
 * this theme was not already active, activates it, saves, clears the grid and opens a new game
 * screen.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.GameScreen;

public class ThemeButton extends Table {
	private Game game;
	
	private ImageButton solvedBtn;
	private ImageButton unsolvedBtn;
	private ImageButton solvedSelectedBtn;
	private ImageButton unsolvedSelectedBtn;
	
	private Label counterLabel;
	
	private int solvedCount = 0;
	private boolean selected = false;
	private String id;
	
	public ThemeButton(final Game game, final String id, Skin skin, final ThemeChooserView themeChooserView) {
		this.id = id;
		this.game = game;
		
		//Init buttons
		
		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");
		Drawable selected = skin.getDrawable("btnactive");
		// Icon names are built from the id, so id 01 needs atlas regions btntheme01solved and
		// btntheme01unsolved.
		Drawable solved = skin.getDrawable("btntheme"+id+"solved");
		Drawable unsolved = skin.getDrawable("btntheme"+id+"unsolved");
		
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(up, down, null, solved, solved, null);
		solvedBtn = new ImageButton(style);
		
		style = new ImageButton.ImageButtonStyle(up, down, null, unsolved, unsolved, null);
		unsolvedBtn = new ImageButton(style);
		
		style = new ImageButton.ImageButtonStyle(selected, selected, null, solved, solved, null);
		solvedSelectedBtn = new ImageButton(style);
		
		style = new ImageButton.ImageButtonStyle(selected, selected, null, unsolved, unsolved, null);
		unsolvedSelectedBtn = new ImageButton(style);
		
		//Init labels
		Label.LabelStyle counterStyle = new Label.LabelStyle(game.getAssetManager().get("gb34.fnt", BitmapFont.class), null);
		counterLabel = new Label("", counterStyle);
		
		// Only solvedBtn gets a layout cell and sizes the table; the other buttons and the counter
		// are plain children kept at their own positions rather than laid out.
		add(solvedBtn);
		addActor(unsolvedBtn);
		addActor(solvedSelectedBtn);
		addActor(unsolvedSelectedBtn);
		addActor(counterLabel);
		
		ChangeListener themeBtnListener = new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("theme"+id);
				themeChooserView.hideDialog();
				// The field is reached through ThemeButton.this because the constructor's selected
				// Drawable hides it; pressing the already active theme only closes the dialog.
				if(!ThemeButton.this.selected) {
					game.getGameState().setThemeActive(id);
					game.getGameState().saveGameState();
					game.getGameState().clearGrid();
					game.getScreenManager().showScreen(new GameScreen(game, true), false);
				}
			}
		};
		
		solvedBtn.addListener(themeBtnListener);
		unsolvedBtn.addListener(themeBtnListener);
		solvedSelectedBtn.addListener(themeBtnListener);
		unsolvedSelectedBtn.addListener(themeBtnListener);
		
		updateState();
	}
	
	public void updateState() {
		solvedCount = game.getGameState().getThemeSolvedCount(id);
		selected = game.getGameState().isThemeActive(id);
		
		solvedBtn.setVisible(false);
		unsolvedBtn.setVisible(false);
		solvedSelectedBtn.setVisible(false);
		unsolvedSelectedBtn.setVisible(false);
		
		// Counter text is the count followed by x, for example 3x.
		if(solvedCount > 0) {
			counterLabel.setText(solvedCount+"x");
			GlyphLayout counterLabelBounds = new GlyphLayout(counterLabel.getStyle().font, counterLabel.getText());
			// Right-aligns the counter at x=375, so a text 45 wide starts at x=330.
			counterLabel.setPosition(375f-counterLabelBounds.width, 50f);
		} else counterLabel.setText("");
				
		// With a count of zero or more exactly one branch matches; a negative count would leave
		// all four buttons hidden.
		if(solvedCount > 0 && selected) {
			solvedSelectedBtn.setVisible(true);
		} else if(solvedCount > 0 && !selected) {
			solvedBtn.setVisible(true);
		} else if(solvedCount == 0 && selected) {
			unsolvedSelectedBtn.setVisible(true);
		} else if(solvedCount == 0 && !selected) {
			unsolvedBtn.setVisible(true);
		}
	}
}
