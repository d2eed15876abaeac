package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.AdmobInterface;

/**
 * Stand-in for the AdMob banner service: shows nothing and logs what it is asked.
 */
public class Admob implements AdmobInterface {
	@Override
	public void show() {
		Gdx.app.log("Admob", "show banner");
	}

	@Override
	public void hide() {
		Gdx.app.log("Admob", "hide banner");
	}

	@Override
	public void init() {
		Gdx.app.log("Admob", "init");
	}

	@Override
	public void dispose() {
		Gdx.app.log("Admob", "dispose");
	}

	@Override
	public int getBannerHeight() {
		return 0;
	}
}
