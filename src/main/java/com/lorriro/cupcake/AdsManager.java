/*
 * Decides which ad to show after play: every third completed level offers a rewarded video through
 * a dialog on the game screen when one is available, and other cases request an interstitial. The
 * level counter is kept across runs by dispose and restored here in the constructor.
 */
package com.lorriro.cupcake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.cupcake.screens.GameScreen;

public class AdsManager
{
	private GameScreen gameScreen;

	private boolean	optedIn					= false;
	private final int		VIDEO_AD_INTERVAL			= 3;
	private int				countSinceLastVideo	= 0;

	private Game game;

	public AdsManager(final Game game)
	{
		this.game = game;
		// With nothing stored, the counter starts at the interval, so on a fresh install the first
		// completed level raises it from 3 to 4 and reaches the video branch.
		countSinceLastVideo = Gdx.app.getPreferences("ADS").getInteger(
				"countSinceLastVideo", VIDEO_AD_INTERVAL);
	}

	public void showAd(boolean afterLevelCompleted)
	{
		if (game.isAdActive())
		{
			if (afterLevelCompleted)
			{
				countSinceLastVideo++;

				if (countSinceLastVideo >= VIDEO_AD_INTERVAL)
				{
					if (game.getAdColonyManager().isAvailable())
					{
						if (gameScreen != null)
							gameScreen.showAdsDialog();
					}
					else
					{
						game.getInterstitialManager().maybeShowInterstitial(
								null);
					}
				}
				else
					game.getInterstitialManager().maybeShowInterstitial(null);
			}
			else
			{
				game.getInterstitialManager().maybeShowInterstitial(null);
			}
		}
	}

	public void setGameScreen(GameScreen gameScreen)
	{
		this.gameScreen = gameScreen;
	}

	public void continueWithAds()
	{
		// The counter is reset only when showVideo reports success; on failure an interstitial is
		// requested instead.
		if (game.getAdColonyManager().showVideo())
			countSinceLastVideo = 0;
		else
			game.getInterstitialManager().maybeShowInterstitial(null);
	}

	public void dispose()
	{
		Preferences prefs = Gdx.app.getPreferences("ADS");
		prefs.putInteger("countSinceLastVideo", countSinceLastVideo);
		prefs.flush();
	}
}
