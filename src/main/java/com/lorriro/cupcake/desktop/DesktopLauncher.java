package com.lorriro.cupcake.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.android.handlers.Twitter;
import com.lorriro.cupcake.stubs.AdColonyManager;
import com.lorriro.cupcake.stubs.Admob;
import com.lorriro.cupcake.stubs.Facebook;
import com.lorriro.cupcake.stubs.GameServices;
import com.lorriro.cupcake.stubs.GoogleAnalytics;
import com.lorriro.cupcake.stubs.InAppPurchases;
import com.lorriro.cupcake.stubs.Interstitials;

import java.util.Locale;

/**
 * Starts the game in a desktop window with the platform services played by the stand-ins.
 */
public class DesktopLauncher {
	/**
	 * Public, so the test harness builds the very game the desktop runs.
	 */
	public static Game createGame() {
		// Escape is the desktop's back key.
		Game game = new Game(Locale.getDefault().toString()) {
			@Override
			public boolean keyUp(int keycode) {
				// Every other key passes through unchanged.
				return super.keyUp(keycode == Input.Keys.ESCAPE ? Input.Keys.BACK : keycode);
			}
		};
		game.setGoogleAnalytics(new GoogleAnalytics());
		game.setFacebook(new Facebook());
		game.setTwitter(new Twitter());
		game.setGoogleGameServices(new GameServices());
		game.setInterstitialManager(new Interstitials());
		game.setAdColonyManager(new AdColonyManager());
		game.setAdmob(new Admob());
		game.setInAppPurchases(new InAppPurchases());
		return game;
	}

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Cupcake 2048");
		// Portrait 540x960, the same size the test harness gives the game.
		config.setWindowedMode(540, 960);
		// The constructor returns only once the window is closed, so the exit below runs after the
		// game ends.
		new Lwjgl3Application(createGame(), config);
		// The music and sound managers are threads of their own, so the program ends here.
		System.exit(0);
	}
}
