/*
 * Lays the pages in a single-row Table with vertical scrolling turned off. act watches for the
 * frame on which panning, dragging and flinging have all stopped, then jumps to the page whose
 * left edge is nearest the current scroll, with that edge clamped to the scroll range.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Horizontal scroll pane of pages side by side; once a drag or fling ends it settles on the
 * nearest whole page.
 */
public class PagedScrollPane extends ScrollPane {
	private Table content;
	private boolean wasMoving = false;

	public PagedScrollPane(float pageSpacing) {
		super(null);
		content = new Table();
		content.defaults().space(pageSpacing);
		setWidget(content);
		setScrollingDisabled(false, true);
	}

	public Cell<Actor> addPage(Actor page) {
		return content.add(page);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		boolean moving = isPanning() || isDragging() || isFlinging();
		// The snap happens only on the change from moving to still, so a pane already at rest is
		// not pulled again.
		if (wasMoving && !moving) {
			scrollTo(content.getChildren().get(getCurrentPage()));
		}
		wasMoving = moving;
	}

	public void scrollTo(Actor page) {
		// validate lays out the table first, so the page positions and getMaxX are current.
		validate();
		setScrollX(pageScrollX(page));
	}

	public int getCurrentPage() {
		SnapshotArray<Actor> pages = content.getChildren();
		int current = 0;
		for (int i = 1; i < pages.size; i++) {
			// Only a strictly smaller distance replaces the current page, so a tie keeps the lower
			// index.
			if (Math.abs(pageScrollX(pages.get(i)) - getScrollX()) < Math.abs(pageScrollX(pages.get(current)) - getScrollX())) {
				current = i;
			}
		}
		return current;
	}

	public int getPageCount() {
		return content.getChildren().size;
	}

	private float pageScrollX(Actor page) {
		// Pages whose left edge lies past the scroll range all clamp to getMaxX. With a max of
		// 300, pages at 400 and 500 both give 300.
		return MathUtils.clamp(page.getX(), 0, getMaxX());
	}
}
