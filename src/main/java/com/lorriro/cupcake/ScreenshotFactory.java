package com.lorriro.cupcake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Saves the current frame as a PNG to cupcake2048/screenshot.png on external storage, where the
 * share handlers read it.
 */
public class ScreenshotFactory
{
	private boolean ready = false;

	public void saveScreenshot()
	{
		// isReady stays false from the start of a save until the PNG is written.
		ready = false;
		int width = Gdx.graphics.getBackBufferWidth();
		int height = Gdx.graphics.getBackBufferHeight();
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, width, height);
		// The frame buffer is read bottom row first, so the rows are flipped for the PNG.
		Pixmap flipped = new Pixmap(width, height, pixmap.getFormat());
		// With no blending, each pixel is copied as it is, alpha included, instead of being drawn
		// over the empty target.
		flipped.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < height; y++)
		{
			// Source row y lands on row height - y - 1. With a height of 960, row 0 goes to 959.
			flipped.drawPixmap(pixmap, 0, y, width, 1, 0, height - y - 1, width, 1);
		}
		FileHandle file = Gdx.files.external("cupcake2048/screenshot.png");
		PixmapIO.writePNG(file, flipped);
		pixmap.dispose();
		flipped.dispose();
		ready = true;
	}

	public boolean isReady()
	{
		return ready;
	}
}
