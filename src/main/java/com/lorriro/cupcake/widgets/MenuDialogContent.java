/*
 * Base page for a menu dialog: a page shows by adding itself to the shared content table, filling
 * it from the top, and hideAndShow clears that table before showing the next page.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.cupcake.Game;

public class MenuDialogContent extends Table {
	private Table content;
	protected Skin skin = new Skin();
	
	public MenuDialogContent(Game game, Table content) {
		this.content = content;
		skin.addRegions((TextureAtlas)game.getAssetManager().get("shared.atlas"));
	}
	
	public void show() {
		content.add(this).expand().fill().top();
	}
	
	public void hideAndShow(MenuDialogContent nextContent) {
		content.clear();
		nextContent.show();
	}
}
