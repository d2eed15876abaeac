package com.lorriro.cupcake.handlers;

/**
 * Platform bridge to interstitial ads; the lifecycle calls are forwarded from the activity.
 */
public interface InterstitialManagerInterface {
	void init();

	void onStart();

	void cacheInterstitial();

	void onStop();

	void onDestroy();

	void onResume();

	void onPause();

	/**
	 * Returns true when the handler took the back press, so the activity does not handle it too.
	 */
	boolean onBackPressed();

	void maybeShowInterstitial(String info);
}
