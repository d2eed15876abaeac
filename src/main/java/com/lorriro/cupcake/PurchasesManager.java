/*
 * Passes buy and restore requests to the platform purchase handler and applies purchases reported
 * back through purchased. Only the remove-ads SKU has an effect.
 */
package com.lorriro.cupcake;

import com.lorriro.cupcake.screens.GameScreen;

public class PurchasesManager
{
	private Game game;
	private GameScreen gameScreen;

	public static final String	SKU_REMOVE_ADS			= "cupcake_remove_ads";

	public PurchasesManager(Game game)
	{
		this.game = game;
	}

	public void buy(String sku)
	{
		game.getInAppPurchases().buy(sku);
	}

	public void restore()
	{
		game.getInAppPurchases().restore();
	}

	public void purchased(String sku)
	{
		// Closes the ads dialog if a game screen is registered, then stores the ad removal.
		if (sku.equals(SKU_REMOVE_ADS))
		{
			if (gameScreen != null) gameScreen.hideAdsDialog();
			game.removeAds();
		}
	}

	public void setGameScreen(GameScreen gameScreen)
	{
		this.gameScreen = gameScreen;
	}
}
