/*
 * Wraps the Chartboost ad SDK for one Android activity. The constructor starts the SDK and
 * installs a delegate that records load failures. It then caches a "Default" interstitial unless a
 * stored settings value marks ads as removed. The lifecycle methods pass activity events on to the
 * SDK. maybeShowInterstitial checks the game's ad flag, a startup delay and a minimum gap since
 * the last shown ad, then posts the show attempt to a handler. If no ad is ready and the last load
 * failed, it caches again. failedToLoadInterstitial is shared between the delegate callback and
 * that posted runnable.
 */
package com.lorriro.cupcake.android.handlers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.handlers.InterstitialManagerInterface;

public class InterstitialManager implements InterstitialManagerInterface {

	private Game mGame;
	private long startupTime = 0;
	/**
	 * Starts at 0, so before the first ad the gap since the epoch is huge and the between-ads
	 * check always passes.
	 */
	private long lastTime = 0;
	private Activity activity;
	/**
	 * Compared against whole seconds from integer division: at 20.9 s the elapsed value is 20,
	 * which is not above 20, so the first ad needs 21 whole seconds.
	 */
	private final int firstAfterSeconds = 20;
	private final int secondsBetween = 10;
	private boolean failedToLoadInterstitial = false;
	private Handler mainHandler;
	private boolean musicStopped = false;

	public InterstitialManager(Game game, Activity acivity) {
		mGame = game;
		this.activity = acivity;

		Chartboost.startWithAppId(this.activity,
				"YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		
		Chartboost.setDelegate(new ChartboostDelegate() {
			
			@Override
			public void didFailToLoadInterstitial(String location,
					CBError.CBImpressionError error) 
			{
				Gdx.app.log("Debug", "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
				// Read by the runnable in maybeShowInterstitial to decide whether to ask for a new
				// cache.
				failedToLoadInterstitial = true;
			}
		});

		Chartboost.onCreate(this.activity);

		// but just to be sure we only cache when ads are active
		SharedPreferences settings = acivity.getSharedPreferences("SETTINGS", 0);
		boolean adsremoved = settings.getInt("noble", 0) == 532;
		if(!adsremoved)
		{
			cacheInterstitial();
		}
		
		// Set after the initial cache request, so the startup delay counts from the end of
		// construction.
		startupTime = TimeUtils.millis(); // just to disable the first few seconds
		// Bound to the looper of the constructing thread, so the SDK calls in
		// maybeShowInterstitial run there whatever thread calls it.
		mainHandler = new Handler();
	}
	
	private long getSecondsSinceStartup()
	{
		return (TimeUtils.millis() - startupTime) / 1000;
	}
	
	private long getSecondsSinceLast()
	{
		return (TimeUtils.millis() - lastTime) / 1000;
	}
	
	@Override
	public void init() {

	}

	@Override
	public void onStart() {
		Chartboost.onStart(activity);
		// Notify the beginning of a user session.
	}

	@Override
	public void cacheInterstitial() {
		// Cache default location interstitials so that one is ready to be
		// shown in advance.
		failedToLoadInterstitial = false;
		// The flag is cleared first, so only a failure reported for this request makes the next
		// missed show retry.
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public void onStop() {
		Chartboost.onStop(activity);
		// Notify the end of a user session.
	}

	@Override
	public void onDestroy() {
		Chartboost.onDestroy(activity);

	}

	@Override
	public void onResume() {
		Chartboost.onResume(activity);
	}

	@Override
	public void onPause() {
		Chartboost.onPause(activity);
	}

	@Override
	public boolean onBackPressed() {
		return Chartboost.onBackPressed();
	}

	@Override
	public void maybeShowInterstitial(String info) {
		Gdx.app.log("Debug", "maybe show chartboost");
		if(!mGame.isAdActive()) return;

		if(getSecondsSinceStartup() > firstAfterSeconds && getSecondsSinceLast() > secondsBetween)
		{
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(Chartboost.hasInterstitial("Default"))
					{
						Gdx.app.log("Debug", "show chartboost");
						Chartboost.showInterstitial("Default");
						// Updated only when an ad was shown, so a miss leaves the gap open and the
						// next call tries again.
						lastTime = TimeUtils.millis();
					}
					else
					{
						Gdx.app.log("Debug", "now chartboost available");
						// Re-caches only after a reported failure; a load still in progress is
						// left alone.
						if(failedToLoadInterstitial)
						{
							cacheInterstitial();
						}
					}
				}
			});
		}
	}
}
