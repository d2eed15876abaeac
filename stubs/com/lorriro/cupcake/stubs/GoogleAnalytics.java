package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.GoogleAnalyticsInterface;

/**
 * Stand-in for the Google Analytics service: logs each event and screen instead of sending it.
 */
public class GoogleAnalytics implements GoogleAnalyticsInterface {
	@Override
	public void sendEvent(String category, String action, String label) {
		Gdx.app.log("Analytics", "event " + category + " / " + action + " / " + label);
	}

	@Override
	public void reportNewScreen(String screenName) {
		Gdx.app.log("Analytics", "screen " + screenName);
	}
}
