package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.handlers.FacebookInterface;

/**
 * Stand-in for the Facebook service: logs the page it would open and what it would share.
 */
public class Facebook implements FacebookInterface {
	@Override
	public void showFacebookFanpage() {
		Gdx.app.log("Facebook", "show fan page");
	}

	@Override
	public void share(String title, String description) {
		Gdx.app.log("Facebook", "share " + title + ": " + description);
	}

	@Override
	public void shareScreenshot() {
		Gdx.app.log("Facebook", "share screenshot " + Gdx.files.external("cupcake2048/screenshot.png").path());
	}

	@Override
	public void setShareManager(ShareManager shareManager) {
	}
}
