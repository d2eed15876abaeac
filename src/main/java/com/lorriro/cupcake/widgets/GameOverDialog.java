/*
 * Game-over dialog for both a win and a lost game with no moves left. The constructor builds the
 * fixed parts once: bottom buttons from the theme atlas, title and score labels, and a result
 * panel with an images row over a level and score row. prepare must run before each show, because
 * it fills the title, score and level, rebuilds the images row for the win or loss case, and sets
 * the dialog height. Bottom buttons lead back to the menu, restart the board, or share a
 * screenshot while the dialog stays open; show and hide also show and hide the ad.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.game.GameBoard;
import com.lorriro.cupcake.screens.GameScreen;

public class GameOverDialog extends Dialog {
	private GameScreen gameScreen;
	private GameBoard gameBoard;

	private Label titleLabel;
	private Label noMoreMovesLabel;
	private Label scoreHeadLabel;
	private Label scoreLabel;
	private Label levelHeadLabel;
	private Label levelLabel;

	private Image stars;

	private Table noMoreMovesTable;
	private Table resultTable;
	private Table imagesTable;
	private Image evolution;
	private Image arrow;
	private Image silhouette;


	public GameOverDialog(final Game game, final Stage stage, final GameBoard gameBoard, final GameScreen gameScreen) {
		super(game, stage);
		this.gameBoard = gameBoard;
		this.gameScreen = gameScreen;

		// Theme regions are added to the inherited skin so the buttons, backgrounds, arrow and
		// silhouette can be looked up by name alongside the shared ones.
		skin.addRegions(game.getAssetManager().<TextureAtlas>get(gameBoard.getThemeAtlasName()));
		setBottomButton(skin.getDrawable("btnthemes"), skin.getDrawable("btnthemesdown"), skin.getDrawable("btnrestart"), skin.getDrawable("btnrestartdown"), skin.getDrawable("btnshare"), skin.getDrawable("btnsharedown"));

		Label.LabelStyle titleStyle = new Label.LabelStyle(game.getAssetManager().get("ms105.fnt", BitmapFont.class), null);
		Label.LabelStyle scoreHeadStyle = new Label.LabelStyle(game.getAssetManager().get("ms69.fnt", BitmapFont.class), null);
		Label.LabelStyle scoreStyle = new Label.LabelStyle(game.getAssetManager().get("gb34.fnt", BitmapFont.class), null);
		Label.LabelStyle noMoreMovesStyle = new Label.LabelStyle(game.getAssetManager().get("gb55.fnt", BitmapFont.class), null);

		// Labels created with null text are filled in by prepare.
		titleLabel = new Label(null, titleStyle);
		noMoreMovesLabel = new Label(game.getLanguagesManager().getString("nomoremoves"), noMoreMovesStyle);
		scoreHeadLabel = new Label(game.getLanguagesManager().getString("score"), scoreHeadStyle);
		scoreLabel = new Label(null, scoreStyle);
		levelHeadLabel = new Label(game.getLanguagesManager().getString("level"), scoreHeadStyle);
		levelLabel = new Label(null, scoreStyle);

		Table scoreTable = new Table();

		stars = new Image();

		scoreTable.setBackground(skin.getDrawable("tutorialtextbg"));

		scoreTable.add(levelHeadLabel).left().padLeft(30);
		scoreTable.add(levelLabel).left().bottom().padBottom(20).padLeft(30).expandX();
		scoreTable.add(scoreHeadLabel);
		scoreTable.add(scoreLabel).bottom().padBottom(20).padLeft(30).padRight(30);

		noMoreMovesTable = new Table();

		content.add(titleLabel);
		content.row();
		content.add(noMoreMovesTable).expandY().top();
		content.row();

		resultTable = new Table();
		resultTable.setBackground(skin.getDrawable("tutorialbg"));
		content.add(resultTable).prefWidth(876).padBottom(30);

		imagesTable = new Table();
		evolution = new Image();

		resultTable.add(imagesTable).expandX();
		resultTable.row();
		resultTable.add(scoreTable).padBottom(7);

		arrow = new Image(skin.getDrawable("arrow"));
		silhouette = new Image(skin.getDrawable("evolutionsilhouette"));
	}



	/**
	 * The stars image is picked by the board's highest level, and the main picture is the theme's
	 * final image on a win or its object image for that level on a loss.
	 */
	public void prepare(int score, boolean winning) {
		TextureAtlas.AtlasRegion region;

		if(winning) {
			region = game.getAssetManager().<TextureAtlas>get(gameBoard.getThemeAtlasName()).findRegion("final");
		} else {
			region = game.getAssetManager().<TextureAtlas>get(gameBoard.getThemeAtlasName()).findRegion("object", gameBoard.getMaxLevel());
		}

		TextureAtlas.AtlasRegion starsRegion = game.getAssetManager().<TextureAtlas>get("shared.atlas").findRegion("starsbig", gameBoard.getMaxLevel());

		// Both tables are cleared and refilled on every call, so preparing again after a win or
		// loss never leaves the other layout's actors behind.
		imagesTable.clear();
		noMoreMovesTable.clear();

		Cell evolutionCell;

		float dialogHeight;

		if(winning) {
			titleLabel.setText(game.getLanguagesManager().getString("winTitle"));
			evolutionCell = imagesTable.add(evolution);
			imagesTable.row();
			imagesTable.add(stars);
			dialogHeight = 1250;
		} else {
			// A new question mark is made each time; clearing the images table drops the one from
			// any earlier call.
			Image questionMark = new Image(skin.getDrawable("btnhelpdown"));
			titleLabel.setText(game.getLanguagesManager().getString("loseTitle"));
			noMoreMovesTable.add(noMoreMovesLabel);
			evolutionCell = imagesTable.add(evolution).bottom();
			imagesTable.add(arrow);
			imagesTable.add(silhouette);
			imagesTable.addActor(questionMark);

			// Placed by hand in the images table's coordinates, so the table's layout does not
			// move it.
			questionMark.setPosition(418, 100);

			imagesTable.row();
			// Spans the evolution, arrow and silhouette columns so the stars sit centred under all
			// three.
			imagesTable.add(stars).colspan(3);
			dialogHeight = 1100;
		}



		scoreLabel.setText(game.getLanguagesManager().getNumberString(score));
		// Level is shown out of the win level.
		levelLabel.setText(gameBoard.getMaxLevel() + "/" + GameBoard.WIN_LEVEL);

		evolution.setDrawable(new TextureRegionDrawable(region));
		// Packing trims blank borders from atlas images; the padding restores the untrimmed
		// footprint. Example: originalWidth 300 and packedWidth 260 give 20 on each side;
		// originalHeight 300, packedHeight 250 and offsetY 10 give padBottom 10 and padTop 300 -
		// 250 - 10 = 40.
		evolutionCell.padLeft((region.originalWidth - region.packedWidth) * 0.5f).padRight((region.originalWidth - region.packedWidth) * 0.5f);
		evolutionCell.padBottom(region.offsetY).padTop(region.originalHeight - region.packedHeight - region.offsetY);

		stars.setDrawable(new TextureRegionDrawable(starsRegion));

		// Background size and cell height are set together so the frame and the laid-out dialog
		// stay the same height: 1250 on a win, 1100 on a loss.
		dialogBg.setSize(1068, dialogHeight);
		dialogCell.prefHeight(dialogHeight);
	}

	@Override
	protected void buttonTopClicked(int id) {

	}

	@Override
	protected void buttonBottomClicked(int id) {
		// Id 0 goes back to the menu, id 1 restarts, id 2 shares; any other id does nothing.
		switch(id) {
			case 0: {
				game.buttonClicked("menuFromGameover");
				// Hiding comes before the board reset so the dialog starts closing before the menu
				// is asked to show.
				hide();
				gameBoard.reset();
				gameScreen.showMenu(true);
				break;
			}

			case 1: {
				game.buttonClicked("restartFromGameover");
				hide();
				gameBoard.restart();
				break;
			}

			case 2: {
				game.buttonClicked("shareFromGameover");
				// The dialog is not hidden, so it stays open after sharing.
				gameScreen.getShareManager().shareScreenshot();
				break;
			}
		}
	}

	@Override
	public void show() {
		// The ad is shown only when ads are active, but hide always hides it.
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
}
