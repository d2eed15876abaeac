/*
 * Menu dialog with three tabs at the top (themes, settings, help) that share one content table,
 * plus three bottom buttons: restart, rate, and either share or continue. show(fromGameOver) picks
 * the third button, clears the content and always opens on the theme chooser. `currentContent`
 * holds the page on screen; the tab handler switches pages through hideAndShow only when the page
 * changes. The flag saved by show decides what the third bottom button does, and the ad is shown
 * and hidden along with the dialog.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.game.GameBoard;
import com.lorriro.cupcake.screens.GameScreen;

public class MenuDialog extends Dialog {
	private MenuDialogContent currentContent;

	private GameScreen gameScreen;
	private GameBoard gameBoard;

	/**
	 * Saved by show and read by the third bottom button until the next show.
	 */
	private boolean fromGameOver;

	private ThemeChooserView themeChooserView;
	private SettingsView settingsView;
	private HelpView helpView;

	public MenuDialog(final Game game, Stage stage, final GameBoard gameBoard, final GameScreen gameScreen) {
		super(game, stage);
		this.gameBoard = gameBoard;
		this.gameScreen = gameScreen;

		setTopButton(skin.getDrawable("btnthemes"), skin.getDrawable("btnthemesdown"), skin.getDrawable("btnthemesselected"),
						skin.getDrawable("btnsettings"), skin.getDrawable("btnsettingsdown"), skin.getDrawable("btnsettingsselected"),
						skin.getDrawable("btnhelp"), skin.getDrawable("btnhelpdown"), skin.getDrawable("btnhelpselected"));

		// All three pages get the same content table, so only one may be on screen at a time;
		// currentContent tracks which one.
		themeChooserView = new ThemeChooserView(game, content, this);
		settingsView = new SettingsView(game, content);
		helpView = new HelpView(game, gameScreen, content);
	}

	public void show(boolean fromGameOver) {
		this.fromGameOver = fromGameOver;

		if(fromGameOver) {
			setBottomButton(skin.getDrawable("btnrestart"), skin.getDrawable("btnrestartdown"), skin.getDrawable("btnrate"), skin.getDrawable("btnratedown"), skin.getDrawable("btnshare"), skin.getDrawable("btnsharedown"));
		} else {
			setBottomButton(skin.getDrawable("btnrestart"), skin.getDrawable("btnrestartdown"), skin.getDrawable("btnrate"), skin.getDrawable("btnratedown"), skin.getDrawable("btncontinue"), skin.getDrawable("btncontinuedown"));
		}

		// Clearing drops whichever page was left from the last opening before the theme chooser is
		// shown again.
		content.clear();

		themeChooserView.show();
		currentContent = themeChooserView;

		if(game.isAdActive()) {
			game.getAdmob().show();
		}

		super.show();
	}

	@Override
	public void hide() {
		game.getAdmob().hide();
		super.hide();
	}

	@Override
	protected void buttonTopClicked(int id) {
		switch(id) {
			case 0: {
				game.buttonClicked("themechooser");
				// Clicking the tab of the page already on screen only logs the click; no
				// transition runs.
				if(currentContent != themeChooserView) {
					currentContent.hideAndShow(themeChooserView);
				}
				currentContent = themeChooserView;
				break;
			}
			case 1: {
				game.buttonClicked("settings");
				if(currentContent != settingsView) {
					currentContent.hideAndShow(settingsView);
				}
				currentContent = settingsView;
				break;
			}
			case 2: {
				game.buttonClicked("help");
				if(currentContent != helpView) {
					currentContent.hideAndShow(helpView);
				}
				currentContent = helpView;
				break;
			}
		}
	}

	@Override
	protected void buttonBottomClicked(int id) {
		switch(id) {
			case 0: {
				game.buttonClicked("restart");
				hide();
				gameBoard.restart();
				break;
			}

			case 1: {
				game.buttonClicked("rate");
				// Rating leaves the menu open.
				game.rateGame();
				break;
			}

			case 2: {
				// From game over the third button shares and the menu stays open; otherwise it
				// continues, which closes the menu and restarts the board when the game state is
				// already over.
				if(fromGameOver) {
					game.buttonClicked("shareFromMenu");
					gameScreen.getShareManager().shareScreenshot();
					break;
				} else {
					game.buttonClicked("continue");
					hide();
					if(game.getGameState().isGameOver()) {
						gameBoard.restart();
					}
				}
				break;
			}
		}
	}
}
