package com.lorriro.cupcake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class Configuration
{
	public static final String TAG = Configuration.class.getName();

	// The base width and height of our screen that all other things are aligned along this base width and height
	public static float GAME_WIDTH = 1080;
	public static float GAME_HEIGHT = 1920;

	// Viewport offsets and sizes
	public final int viewportX;
	public final int viewportY;
	public final int viewportWidth;
	public final int viewportHeight;

	public Configuration()
	{
			// Re-calculate the viewport as letterboxing is applied (based on actual stage width, height, not GAME_WIDTH and
			// GAME_HEIGHT)
		Vector2 size = Scaling.fit.apply(GAME_WIDTH, GAME_HEIGHT, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Half the leftover space centres the viewport; the int cast truncates odd remainders
		// toward zero.
		viewportX = (int) ((Gdx.graphics.getWidth() - size.x) * 0.5f);
		viewportY = (int) ((Gdx.graphics.getHeight() - size.y) * 0.5f);
		viewportWidth = (int) size.x;
		viewportHeight = (int) size.y;
	}



}
