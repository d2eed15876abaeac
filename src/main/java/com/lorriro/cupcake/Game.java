/*
 * Runs the libGDX lifecycle and serves as the hub that screens and managers reach through getters.
 * create builds the managers, routes input through a multiplexer with this object as its first
 * processor, shows the splash screen and queues the click sound. render then pumps the asset
 * manager every frame and calls init once loading is done; init reads the first-run flag, wraps
 * the click sound and starts the platform handlers. The handlers are injected through setters and
 * must be set before init and dispose call them. The ad-removal flag lives in the SETTINGS
 * preferences.
 */
package com.lorriro.cupcake;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorriro.cupcake.audio.MusicManager;
import com.lorriro.cupcake.audio.SoundManager;
import com.lorriro.cupcake.audio.SoundWrapper;
import com.lorriro.cupcake.game.GameState;
import com.lorriro.cupcake.handlers.AdColonyManagerInterface;
import com.lorriro.cupcake.handlers.AdmobInterface;
import com.lorriro.cupcake.handlers.FacebookInterface;
import com.lorriro.cupcake.handlers.GoogleAnalyticsInterface;
import com.lorriro.cupcake.handlers.GoogleGameServicesInterface;
import com.lorriro.cupcake.handlers.InAppPurchasesInterface;
import com.lorriro.cupcake.handlers.InterstitialManagerInterface;
import com.lorriro.cupcake.handlers.TwitterInterface;
import com.lorriro.cupcake.screens.ScreenManager;
import com.lorriro.cupcake.screens.SplashScreen;

import java.util.Random;

public class Game
	extends com.badlogic.gdx.Game
	implements
		InputProcessor
{
	private ScreenManager screenManager;
	private MusicManager musicManager;
	private SoundManager soundManager;
	private SoundWrapper clickSound;

	private LanguagesManager languagesManager;

	private AdsManager adsManager;
	private PurchasesManager purchasesManager;
	
	private GoogleAnalyticsInterface googleAnalytics;
	private FacebookInterface facebook;
	private TwitterInterface twitter;
	private GoogleGameServicesInterface googleGameServices;
	private InterstitialManagerInterface interstitialManager; 
	private AdColonyManagerInterface adColonyManager;
	private AdmobInterface admob;
	private InAppPurchasesInterface inAppPurchases;

	private AssetManager assetManager;
	private SpriteBatch spriteBatch;
	private InputMultiplexer inputMultiplexer;

	public SplashScreen splashScreen;

	private Random random;

	private boolean firstRun;
	private String language;

	private boolean mInit;

	/**
	 * Ads count as removed only when SETTINGS holds exactly this value under this key; an absent
	 * key reads as 0, and any other value also keeps ads on.
	 */
	private String adsKey = "noble";
	private int adsValue = 532;
	
	private GameState gameState;
	
	public Game(String language)
	{
		assetManager = new AssetManager();
		random = new Random();
		firstRun = true;

		// Guards init so that it runs once, on the first frame where the asset queue is fully
		// loaded.
		mInit = false;
		
this.language = language;
	}
	
	@Override
	public void create()
	{
		languagesManager = new LanguagesManager(language);
		
		adsManager = new AdsManager(this);
		purchasesManager = new PurchasesManager(this);
		gameState = new GameState();
		
		spriteBatch = new SpriteBatch();
		
		screenManager = new ScreenManager(this);
		soundManager = new SoundManager(this);
		musicManager = new MusicManager();

		splashScreen = new SplashScreen(this);
		
		// Catching the back key keeps the platform from handling it itself, so it arrives in keyUp
		// below.
		Gdx.input.setCatchBackKey(true);
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
	    // Processors added later are appended after this one, so Game sees each event first; only
	    // its BACK key-up returns true, which stops the multiplexer from passing that event on.
	    addInputProcessor(this);

		screenManager.showScreen(splashScreen, false);
		
		// The sound is only queued here; the update call in render loads it over later frames, and
		// it is fetched in init.
		getAssetManager().load("sound/click.mp3", Sound.class);
	}

	@Override
	public void render()
	{
		super.render();

		// update returns true once the queue is empty. Until then init has not run, so the click
		// sound and the native handlers are not ready.
		if (getAssetManager().update())
		{
			if (!mInit)
				init();		
		}
		
		screenManager.render();
		soundManager.update();
		musicManager.update();
	}

	@Override
	public void resize(int width, int height)
	{
		screenManager.resize(width, height);
	}

	@Override
	public void pause()
	{
		// State is saved on pause as well as in dispose, so progress is kept if the process ends
		// while in the background.
		getGameState().saveGameState();
		soundManager.pausedGame();
		musicManager.pausedGame();
		screenManager.pause();
	}

	@Override
	public void resume()
	{
		soundManager.resumedGame();
		musicManager.resumedGame();
		screenManager.resume();
	}

	private void init()
	{
		mInit = true;

		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		
		// firstRun stays true for the rest of this session even though the stored flag is cleared
		// at once. isFirstRun therefore reports true until the next launch.
		firstRun = prefs.getBoolean("firstrun", true);

		if (firstRun)
		{
			prefs.putBoolean("firstrun", false).flush();
		}

		clickSound = new SoundWrapper(assetManager.get("sound/click.mp3", Sound.class));
		
		initNativeHandlers();
	}
	
	/**
	 * The handlers are called directly, so their setters must have run before the assets finish
	 * loading.
	 */
	private void initNativeHandlers()
	{
		getAdmob().init();
		getInterstitialManager().init();
		getInAppPurchases().init();
	}
	
	//Getters
	public boolean isFirstRun() { return firstRun; }
	
	public AssetManager getAssetManager() { return assetManager; }
	public SpriteBatch getSpriteBatch() { return spriteBatch; }
	public ScreenManager getScreenManager() { return screenManager; }
	
	//Google analytics
	public void setGoogleAnalytics(GoogleAnalyticsInterface googleAnalytics) { this.googleAnalytics = googleAnalytics; }
	public GoogleAnalyticsInterface getGoogleAnalytics() { return googleAnalytics; }
	
	//Facebook
	public void setFacebook(FacebookInterface facebook) { this.facebook = facebook; }
	public FacebookInterface getFacebook() { return facebook; }
	
	//Twitter
	public void setTwitter(TwitterInterface twitter) { this.twitter = twitter; }
	public TwitterInterface getTwitter() { return twitter; }
	
	//Interstitial Manager
	public void setInterstitialManager(InterstitialManagerInterface interstitialManager) { this.interstitialManager = interstitialManager; }
	public InterstitialManagerInterface getInterstitialManager() { return interstitialManager; }
	
	//AdColony Manager
	public void setAdColonyManager(AdColonyManagerInterface adColonyManager) { this.adColonyManager = adColonyManager; }
	public AdColonyManagerInterface getAdColonyManager() { return adColonyManager; }
	
	//Admob
	public void setAdmob(AdmobInterface admob) { this.admob = admob; }
	public AdmobInterface getAdmob() { return admob; }
		
	//Google game services
	public void setGoogleGameServices(GoogleGameServicesInterface googleGameServices) { this.googleGameServices = googleGameServices; }
	public GoogleGameServicesInterface getGoogleGameServices() { return googleGameServices; }
	
	//Input handling
	public void addInputProcessor(InputProcessor inputProcessor) { inputMultiplexer.addProcessor(inputProcessor);	}
	public void removeInputProcessor(InputProcessor inputProcessor) { inputMultiplexer.removeProcessor(inputProcessor); }
	
	//Randomness
	public Random getRandom() { return random; }
	
	//Languages
	public LanguagesManager getLanguagesManager() { return languagesManager; }
	
	//Game State
	public GameState getGameState()
	{
		return gameState;
	}

	@Override
	public void dispose()
	{
		// Game state is saved before assets and handlers are released. super.dispose comes last
		// and hides the current screen.
		getGameState().saveGameState();
		getAssetManager().dispose();
		getAdmob().dispose();
		getAdsManager().dispose();
		getInAppPurchases().dispose();
		super.dispose();
	}

	@Override
	public boolean keyUp(int keycode)
	{
		boolean consumed = false;

		// Only the back key's release is consumed and passed to the screen manager; every other
		// event returns false and goes on to later processors.
		if((keycode == Keys.BACK))
		{
			screenManager.handleBackButton();
			consumed = true;
		}

		return consumed;
	}

	@Override
	public boolean keyDown(int keycode)
	{

		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}
	    
	//In App Purchasing and Ads
	public boolean isAdActive()
	{
		// Preferences are read on each call, so a removeAds call takes effect on the next check.
		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		
		return (prefs.getInteger(adsKey,  0) != adsValue); 			
	}
	
	public void removeAds()
	{	
		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		// The flush writes the flag straight away, and hide removes the banner that is already
		// showing.
		prefs.putInteger(adsKey, adsValue).flush();
		getAdmob().hide();
	}
	
	public AdsManager getAdsManager() { return adsManager; }

	public PurchasesManager getPurchasesManager() { return purchasesManager; }

	public void setInAppPurchases(InAppPurchasesInterface inAppPurchases) { this.inAppPurchases = inAppPurchases; }
	public InAppPurchasesInterface getInAppPurchases() { return inAppPurchases; }

	public void buttonClicked(String label)
	{
		buttonClicked(label, true);
	}

	/**
	 * Plays the click sound unless playSoundFx is false, and sends an analytics event only when
	 * label is not null.
	 */
	public void buttonClicked(String label, boolean playSoundFx)
	{
		if (playSoundFx)
			getSoundManager().playSound(clickSound);

		if (label != null)
			getGoogleAnalytics().sendEvent("ui_action", "button_press", label);
	}

	public MusicManager getMusicManager() { return musicManager; }
	public SoundManager getSoundManager() { return soundManager; }

	public void rateGame()
	{
		// Opens the store review page on Android or iOS; on any other application type the method
		// does nothing.
		if (Gdx.app.getType() == Application.ApplicationType.Android)
		{
			Gdx.net.openURI("market://details?id=com.lorriro.cupcake");
		}
		else if (Gdx.app.getType() == Application.ApplicationType.iOS)
		{
			Gdx.net.openURI(
					"http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=988401347&pageNumber=0&sortOrdering=2&type=Purple+Software&mt=8");
		}
	}

}
