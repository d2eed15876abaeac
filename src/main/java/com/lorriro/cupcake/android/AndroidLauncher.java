/*
 * Builds the Game with the device locale and gives it its platform handlers before libGDX
 * initializes it. It then relays start, stop, pause, resume, destroy, activity results and back
 * presses to the two handlers kept in fields, the Google game services and the interstitial
 * manager.
 */
package com.lorriro.cupcake.android;

import android.content.Intent;
import android.os.Bundle;

import billing.InAppBillingHandler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.android.handlers.GoogleGameServices;
import com.lorriro.cupcake.android.handlers.InterstitialManager;
import com.lorriro.cupcake.android.handlers.Twitter;
import com.lorriro.cupcake.stubs.AdColonyManager;
import com.lorriro.cupcake.stubs.Admob;
import com.lorriro.cupcake.stubs.Facebook;
import com.lorriro.cupcake.stubs.GoogleAnalytics;

import java.util.Locale;

/**
 * Starts the game on Android (after GdprActivity) with its handlers, and forwards the activity's
 * lifecycle to the handlers that take it.
 */
public class AndroidLauncher extends AndroidApplication {
	private GoogleGameServices googleGameServices;
	private InterstitialManager interstitialManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the device language, e.g. en_US, as LanguagesManager looks it up
		Game game = new Game(Locale.getDefault().toString());

		googleGameServices = new GoogleGameServices(this, getApplicationContext(), game);
		// The game services handler is created and set up before any handler is given to the game.
		googleGameServices.onCreate();
		interstitialManager = new InterstitialManager(game, this);

		// All handlers are set before initialize, so they are in place when libGDX later calls the
		// game's create.
		game.setGoogleGameServices(googleGameServices);
		game.setInterstitialManager(interstitialManager);
		game.setInAppPurchases(new InAppBillingHandler(this, game));
		game.setTwitter(new Twitter());
		game.setAdmob(new Admob());
		game.setAdColonyManager(new AdColonyManager());
		game.setGoogleAnalytics(new GoogleAnalytics());
		game.setFacebook(new Facebook());

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// With these sensors off, the libGDX backend registers no listeners for them.
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(game, config);
	}

	@Override
	protected void onStart() {
		super.onStart();
		googleGameServices.onStart();
		interstitialManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		googleGameServices.onStop();
		interstitialManager.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		interstitialManager.onResume();
	}

	@Override
	protected void onPause() {
		// The interstitial manager pauses before the libGDX backend pauses the game and its render
		// thread.
		interstitialManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The interstitial manager is torn down before the activity and the game are.
		interstitialManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the GameHelper, which disconnects its client when the games screens
		// return result code 10001 because the player signed out there.
		googleGameServices.getGameHelper().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// an open interstitial takes the back press first
		if (!interstitialManager.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
