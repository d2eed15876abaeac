package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.InterstitialManagerInterface;

/**
 * Stand-in for the interstitial ad service on the desktop: shows nothing and logs each request.
 */
public class Interstitials implements InterstitialManagerInterface {
	@Override
	public void init() {
		Gdx.app.log("Interstitials", "init");
	}

	@Override
	public void onStart() {
	}

	@Override
	public void cacheInterstitial() {
		Gdx.app.log("Interstitials", "cache");
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void maybeShowInterstitial(String info) {
		Gdx.app.log("Interstitials", "maybe show interstitial " + info);
	}
}
