package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.InAppPurchasesInterface;

/**
 * Stand-in for the app store's billing on the desktop: nothing is ever paid; each request is
 * logged and no purchase completes.
 */
public class InAppPurchases implements InAppPurchasesInterface {
	@Override
	public void init() {
		Gdx.app.log("InAppPurchases", "init");
	}

	@Override
	public void buy(String identifier) {
		Gdx.app.log("InAppPurchases", "buy " + identifier + ": not paid");
	}

	@Override
	public void restore() {
		Gdx.app.log("InAppPurchases", "restore: nothing paid");
	}

	@Override
	public void dispose() {
	}
}
