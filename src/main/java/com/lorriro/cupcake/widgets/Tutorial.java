/*
 * Builds a three-page swipeable tutorial, with a row of page dots under it and a caption panel
 * below that. Each page is an atlas image named "tutorial" plus its index, and its caption comes
 * from the languages manager. All three captions sit stacked on the same text panel. Every frame,
 * act reads the scroll pane's current page, shows only that page's caption and moves the
 * active-dot image over that page's dot. showFirst, showNext and isLast let an owning dialog step
 * through the pages.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorriro.cupcake.Game;

public class Tutorial extends Table {
	private Game game;
	private Skin skin;
	private Label.LabelStyle labelStyle;
	private Table textTable;
	private PagedScrollPane scrollPane;
	private Table page0, page1, page2;
	private Image dot0, dot1, dot2;
	private Image activeDot;
	/**
	 * Indexed by page id; addPage fills each slot, so addPage may only be called with 0 to 2.
	 */
	private Label[] labels = new Label[3];

	public Tutorial(Game game) {
		Table content = new Table();

		this.game = game;
		this.skin = new Skin();
		this.labelStyle = new Label.LabelStyle(game.getAssetManager().get("ms55.fnt", BitmapFont.class), null);

		skin.addRegions((TextureAtlas) game.getAssetManager().get("shared.atlas"));

		textTable = new Table();
		textTable.setBackground(skin.getDrawable("tutorialtextbg"));

		scrollPane = new PagedScrollPane(0);
		page0 = addPage(0);
		page1 = addPage(1);
		page2 = addPage(2);
		dot0 = new Image(skin.getDrawable("pagedot"));
		dot1 = new Image(skin.getDrawable("pagedot"));
		dot2 = new Image(skin.getDrawable("pagedot"));
		activeDot = new Image(skin.getDrawable("activepagedot"));
		Table pageDotTable = new Table();
		pageDotTable.add(dot0).space(10);
		pageDotTable.add(dot1).space(10);
		pageDotTable.add(dot2).space(10);
		// The active dot is a loose child rather than a cell, so the table layout never places it;
		// act positions it over the current page's dot each frame.
		pageDotTable.addActor(activeDot);
		content.add(scrollPane).prefWidth(860);
		content.row();
		content.add(pageDotTable).space(13);
		content.row();
		content.add(textTable);
		content.setBackground(skin.getDrawable("tutorialbg"));

		add(content).prefWidth(876).prefHeight(777);
	}

	/**
	 * Needs textTable, scrollPane and skin to exist first, which is why the constructor builds
	 * them before the three calls.
	 */
	private Table addPage(int id) {
		Table page = new Table();
		Image image = new Image(skin.getDrawable("tutorial" + id));
		labels[id] = new Label(game.getLanguagesManager().getString("tutorial" + id), labelStyle);
		labels[id].setAlignment(Align.center);

		page.add(image);
		textTable.addActor(labels[id]);
		// The caption is centred by hand across the 861-wide page, for example a 461-wide text
		// gives x = (861 - 461) * 0.5 = 200, placed 12 above the panel's bottom.
		GlyphLayout textBounds = new GlyphLayout(labelStyle.font, labels[id].getText());
		labels[id].setPosition((861f - textBounds.width) * 0.5f, 12f);
		scrollPane.addPage(page).prefWidth(861);
		return page;
	}

	public void act(float delta) {
		super.act(delta);

		int currentPage = scrollPane.getCurrentPage();

		// Falls back to the first dot for any page index the switch does not cover.
		Image dot = dot0;

		switch (currentPage) {
			case 0:
				dot = dot0;
				break;
			case 1:
				dot = dot1;
				break;
			case 2:
				dot = dot2;
				break;
		}

		dot0.setVisible(true);
		dot1.setVisible(true);
		dot2.setVisible(true);

		// The plain dot is hidden so that only the active dot drawn on top of it shows.
		dot.setVisible(false);
		activeDot.setPosition(dot.getX(), dot.getY());

		for (int i = 0; i < labels.length; i++) {
			labels[i].setVisible(false);
		}

		if (currentPage < labels.length) {
			labels[currentPage].setVisible(true);
		}
	}

	public void showFirst() {
		scrollPane.scrollTo(page0);
	}

	/**
	 * Only pages 0 and 1 advance; on the last page the call does nothing.
	 */
	public void showNext() {
		int currentPage = scrollPane.getCurrentPage();

		if (!isLast()) {
			switch (currentPage) {
				case 0:
					scrollPane.scrollTo(page1);
					break;
				case 1:
					scrollPane.scrollTo(page2);
					break;
			}
		}
	}

	public boolean isLast() {
		return scrollPane.getCurrentPage() == scrollPane.getPageCount() - 1;
	}
}
