package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.handlers.AdColonyFailedInterface;
import com.lorriro.cupcake.handlers.AdColonyManagerInterface;

/**
 * Stand-in for the AdColony video ad service: a video is always available and each show is logged
 * as played.
 */
public class AdColonyManager implements AdColonyManagerInterface {
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean showVideo() {
		Gdx.app.log("AdColony", "show video");
		return true;
	}

	@Override
	public boolean showV4VC(boolean b, AdColonyFailedInterface calledFunction) {
		Gdx.app.log("AdColony", "show rewarded video");
		return true;
	}
}
