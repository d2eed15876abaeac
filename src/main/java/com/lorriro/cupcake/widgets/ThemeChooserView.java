/*
 * Theme page of the menu dialog that lays out three theme tiles two per row and refreshes each
 * tile's state every time it is shown; tiles call hideDialog to hide the owning dialog.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.cupcake.Game;

import java.util.ArrayList;

public class ThemeChooserView extends MenuDialogContent {
	private Dialog dialog;
	private ArrayList<ThemeButton> themes = new ArrayList<ThemeButton>();
	
	public ThemeChooserView(Game game, Table content, Dialog dialog) {
		super(game, content);
		this.dialog = dialog;
		
		themes.add(new ThemeButton(game, "00", skin, this));
		themes.add(new ThemeButton(game, "01", skin, this));
		themes.add(new ThemeButton(game, "02", skin, this));
		
		createLayout();
	}
	
	@Override
	public void show() {
		for(int i = 0; i < themes.size(); i++) {
			themes.get(i).updateState();
		}
		super.show();
	}
	
	private void createLayout() {
		for(int i = 0; i < themes.size(); i++) {
			add(themes.get(i)).space(40f);
			// A row break follows each odd index, so tiles 0 and 1 share the first row and tile 2
			// starts the second.
			if(i%2 == 1) row();
		}
	}
	
	public void hideDialog() {
		dialog.hide();
	}
}
