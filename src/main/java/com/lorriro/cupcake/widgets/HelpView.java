/*
 * A help page for the menu dialog: a tutorial at the top and a credits button under it that logs
 * the click and asks the game screen to show credits. Each time the page is shown the tutorial
 * goes back to its first step before the page itself is shown.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.GameScreen;

public class HelpView extends MenuDialogContent {
	private Tutorial tutorial;

	public HelpView(final Game game, final GameScreen gameScreen, Table content) {
		super(game, content);

		tutorial = new Tutorial(game);

		// The tutorial takes the first row and the credits button the second, kept 20 apart and
		// stretched to the column width.
		add(tutorial);

		Drawable up = skin.getDrawable("btnselected");
		Drawable down = skin.getDrawable("btndown");
		TextButton.TextButtonStyle txtBtnStyle = new TextButton.TextButtonStyle(up, down, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));

		TextButton creditsBtn = new TextButton(game.getLanguagesManager().getString("credits"), txtBtnStyle);

		creditsBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("credits");
				gameScreen.showCredits();
			}
		});

		row();
		add(creditsBtn).space(20).fillX();
	}

	@Override
	public void show() {
		// Reset before the inherited show, so the page never appears with the tutorial left on a
		// later step.
		tutorial.showFirst();
		super.show();
	}
}
