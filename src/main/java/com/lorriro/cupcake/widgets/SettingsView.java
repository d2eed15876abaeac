/*
 * Settings page for the menu dialog with two toggle buttons for music and sound, and text buttons
 * that start a purchase or restore purchases. Each toggle writes its checked state straight to its
 * manager. show copies the managers' current state back into the toggles before the page is added,
 * so the buttons match settings changed elsewhere.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;

public class SettingsView extends MenuDialogContent {
	private Game game;
	private ImageButton musicBtn;
	private ImageButton soundBtn;
	private TextButton removeAdsBtn;
	private TextButton restorePurchasesBtn;
	
	public SettingsView(final Game game, Table content) {
		super(game, content);
		this.game = game;
		
		Drawable gridup = skin.getDrawable("gridbtnup");
		Drawable griddown = skin.getDrawable("gridbtndown");
		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");
		
		Drawable musicOff = skin.getDrawable("musicoff");
		Drawable musicOn = skin.getDrawable("musicon");
		Drawable soundOff = skin.getDrawable("soundoff");
		Drawable soundOn = skin.getDrawable("soundon");
				
		//Music-button
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(griddown, griddown, gridup, musicOff, musicOff, musicOn);
		// Style order is up, down and checked backgrounds, then up, down and checked icons, so a
		// checked button shows the music-on icon on gridup and an unchecked one the music-off icon
		// on griddown.
		musicBtn = new ImageButton(style);
		musicBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The button's own click handling toggles it before this listener runs, so
				// isChecked already holds the new choice.
				game.getMusicManager().enableMusic(musicBtn.isChecked());
				game.buttonClicked("music");
			}
		});
		
		//Sound-button
		style = new ImageButton.ImageButtonStyle(griddown, griddown, gridup, soundOff, soundOff, soundOn);
		soundBtn = new ImageButton(style);
		soundBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.getSoundManager().enableSound(soundBtn.isChecked());
				game.buttonClicked("sound");
			}
		});
		
		//RemoveAds-button
		TextButton.TextButtonStyle txtBtnStyle = new TextButton.TextButtonStyle(up, down, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));
		removeAdsBtn = new TextButton(game.getLanguagesManager().getString("removeads"), txtBtnStyle);
		removeAdsBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("removeAdsFromMenu");
				game.getPurchasesManager().buy("cupcake_remove_ads");
			}
		});
		
		//RestorePurchases-button
		restorePurchasesBtn = new TextButton(game.getLanguagesManager().getString("restorepurchases"), txtBtnStyle);
		restorePurchasesBtn.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("restorePurchases");
				game.getPurchasesManager().restore();
			}
		});
		
		//Layout
		add(musicBtn).expandX();
		add(soundBtn).expandX();
		row();
		// colspan(2) stretches the purchase button under both toggle columns.
		add(removeAdsBtn).space(20f).colspan(2).fillX();
		// The restore button is built on every platform but laid out only when running on iOS.
		if(Gdx.app.getType() == Application.ApplicationType.iOS) {
			row();
			add(restorePurchasesBtn).space(20f).colspan(2).fillX();
		}
	}
	
	@Override
	public void show() {
		// Syncing before super.show means the page already shows the stored settings when it
		// appears.
		musicBtn.setChecked(game.getMusicManager().isMusicEnabled());
		soundBtn.setChecked(game.getSoundManager().isSoundEnabled());
		super.show();
	}
}
