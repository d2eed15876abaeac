/*
 * Saves a screenshot, then shows the share dialog and a flash on the game screen after a countdown
 * that update runs down.
 */
package com.lorriro.cupcake;

import com.lorriro.cupcake.screens.GameScreen;

public class ShareManager
{
	private ScreenshotFactory screenshotFactory;
	private boolean			showFlashAndDialog	= false;
	private Game				game;
	private GameScreen			gameScreen;

	private int				waitFrames;

	public ShareManager(Game game, GameScreen gameScreen)
	{
		this.game = game;
		this.gameScreen = gameScreen;
		screenshotFactory = new ScreenshotFactory();
	}

	public void shareScreenshot()
	{
		screenshotFactory.saveScreenshot();
		// The countdown goes down once per update call rather than by elapsed time, so the dialog
		// appears on the sixteenth call after this one.
		waitFrames = 15;
		showFlashAndDialog = true;
	}

	public void update(float dt)
	{
		if (showFlashAndDialog)
		{
			if (waitFrames == 0)
			{
				showFlashAndDialog = false;
				gameScreen.showShare();
				gameScreen.showFlash();
			}
			else
			{
				waitFrames--;
			}
		}
	}

	public boolean isScreenshotReady()
	{
		return screenshotFactory.isReady();
	}
}
