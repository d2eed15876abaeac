package com.lorriro.cupcake.screens;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.screens.transition.FadeInOutTransitionEffect;
import com.lorriro.cupcake.screens.transition.TransitionEffect;
import com.lorriro.cupcake.screens.transition.TransitionScreen;
import com.lorriro.cupcake.screens.transition.TransitionableScreen;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * Owns the current screen, a back history and screens kept loaded. A switch is ignored while a
 * transition is running.
 */
public class ScreenManager {

	public static final String TAG = ScreenManager.class.getName();
	
	// screen transition animation duration
	private static final float TRANSITION_DURATION = 0.5f;
	// current active screen
	private TransitionableScreen currentScreen = null;
	// reference to next screen to show
	private TransitionableScreen nextScreenToShow;
	// keeps track of screen history
	private Stack<TransitionableScreen> screenStack = new Stack<TransitionableScreen>();
	// collection of screen that have been kept in memory in order to prevent
	// them being reloaded whenever a screen is shown
	private ArrayList<TransitionableScreen> previouslyKeptScreens = new ArrayList<TransitionableScreen>();
	// the effect that will be used when currentScreen is changed through a fade
	// in/fade out
	private FadeInOutTransitionEffect fadeOutTransitionEffect;
	private FadeInOutTransitionEffect fadeInTransitionEffect;
	// a Transition Screen that will be used in order to switch between various
	// Screens which asynchronously load assets into memory
	private TransitionScreen transitionScreen;

	private boolean startAnimation = false;
	private ArrayList<TransitionEffect> fadeInFadeOutEffects = new ArrayList<TransitionEffect>();
	private Game game;
	// indicates whether a transition is still active
	private boolean mTransitionActive = false;

	public ScreenManager(Game game) {
		this.game = game;
		this.fadeOutTransitionEffect = new FadeInOutTransitionEffect(game, false);
		this.fadeInTransitionEffect = new FadeInOutTransitionEffect(game, true);
		// set the default duration
		this.fadeOutTransitionEffect.setDuration(TRANSITION_DURATION - 0.25f);
		// Each fade lasts 0.25 s (0.5 - 0.25), so a full fade out plus fade in takes 0.5 s.
		this.fadeInTransitionEffect.setDuration(TRANSITION_DURATION - 0.25f);

		fadeInFadeOutEffects.add(this.fadeOutTransitionEffect);
		fadeInFadeOutEffects.add(this.fadeInTransitionEffect);
		// create transition screen
		transitionScreen = new TransitionScreen(game);
 	}

	/**
	 * Instantiates TransitionableScreen.
	 * 
	 * @param screenType - Type of requested TransitionableScreen
	 * @return - Instantiated Object
	 */
	private TransitionableScreen generateScreen(Class<?> screenType) {
		// Picks the first constructor with exactly one parameter and passes it the Game. If none
		// has one, the last constructor is tried; a failure is thrown with its cause.
		Constructor<?>[] ctors = screenType.getDeclaredConstructors();
		Constructor ctor = null;
		for (int i = 0; i < ctors.length; i++) {
			ctor = ctors[i];
			if (ctor.getGenericParameterTypes().length == 1)
				break;
		}

		try {
			ctor.setAccessible(true);
			return (TransitionableScreen) ctor.newInstance(game);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create " + screenType.getName() + " from the game", e);
		}
	}

	/**
	 * Shows a new Screen.
	 * 
	 * @param screenType - Type of next screen to show
	 * @param showBar - Whether the top bar will be shown
	 * @param addToStack - Whether next Screen will be added to Screen history
	 * @param unloadPrevious - Whether previous Screen is going to be unloaded
	 * @param unloadPreviouslyKeptScreens - Whether this call will unload previously kept screens
	 */
	public void showScreen(Class<?> screenType, boolean showBar, Map<String, Object> parameters, boolean addToStack,
			boolean unloadPrevious, boolean unloadPreviouslyKeptScreens) {
		showScreen(screenType, showBar, parameters, addToStack, unloadPrevious, unloadPreviouslyKeptScreens, false);
	}

	
	/**
	 * Shows a new Screen.
	 * 
	 * @param screenType - Type of next screen to show
	 * @param showBar - Whether the top bar will be shown
	 * @param addToStack - Whether next Screen will be added to Screen history
	 * @param unloadPrevious - Whether previous Screen is going to be unloaded
	 * @param unloadPreviouslyKeptScreens - Whether this call will unload previously kept screens
	 * @param isSplashScreen - Whether current Screen is the Splash Screen
	 */
	public void showScreen(Class<?> screenType, boolean showBar, Map<String, Object> parameters, boolean addToStack,
			boolean unloadPrevious, boolean unloadPreviouslyKeptScreens, boolean isSplashScreen) {
		TransitionableScreen screen = generateScreen(screenType);
		if(parameters != null){
			screen.setParameters(parameters);
		}
		
		showScreen(screen, showBar, addToStack, unloadPrevious, unloadPreviouslyKeptScreens, isSplashScreen);
	}

	
	/**
	 * Shows a new TransitionableScreen. Current screen will be unloaded and
	 * top bar will not be shown.
	 * 
	 * @param screen
	 *            the next Screen
	 * @param addToStack
	 *            whether current Screen should be added to Screen stack
	 */
	public void showScreen(TransitionableScreen screen, boolean addToStack) {
		showScreen(screen, false, addToStack, true, false, false);
	}

	/**
	 * Shows a new TransitionableScreen
	 * 
	 * @param screen
	 *            the new TransitionableScreen
	 * @param showBar
	 *            whether top bar should be shown
	 * @param addToStack
	 *            whether current Screen should be keep in screen history
	 * @param unloadPrevious
	 *            whether this call should unload previously shown screen
	 * @param unloadPreviouslyKeptScreens
	 *            whether this call should unload previously kept screens
	 */
	public void showScreen(TransitionableScreen screen, boolean showBar, boolean addToStack, boolean unloadPrevious,
			boolean unloadPreviouslyKeptScreens, boolean isSplashScreen) {
		if (!mTransitionActive) {
			if (unloadPreviouslyKeptScreens) {
				// The loop runs backwards so remove(i) does not shift entries that are still to be
				// visited.
				for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
					TransitionableScreen previousScreen = previouslyKeptScreens.remove(i);
					previousScreen.unload();
				}
			}

			// if there is a screen showing currently, optionally add it to
			// the screen stack
			if (currentScreen != null) {
				if (addToStack) {
					screenStack.push(currentScreen);
				}
				// if the previous screeen should not be unloaded, keep it in
				// memory and add it to previouslyKeptScreens
				if (!unloadPrevious) {
					// A screen kept here is not unloaded during the transition, and isLoaded lets
					// it be reInit'ed later instead of loaded again.
					previouslyKeptScreens.add(currentScreen);
				}
			}
			// reset both transition effects
			fadeOutTransitionEffect.reset();
			fadeInTransitionEffect.reset();

			// check on screen stack to see if the newly requested Screen
			// exists; if it does it should be removed from the stack
			for (int i = screenStack.size() - 1; i >= 0; i--) {
				if (screenStack.get(i).getClass().equals(screen.getClass())) {
					screenStack.remove(i);
				}
			}

			// The first screen has nothing to fade from, so it waits in nextScreenToShow until
			// render() sees loading finished.
			if (currentScreen != null) {
				mTransitionActive = true;
				// use the transitionScreen to switch between transitions
				transitionScreen.init(currentScreen, screen, fadeInFadeOutEffects, unloadPrevious);
				transitionScreen.setShowBar(showBar);
				game.setScreen(transitionScreen);
			} else {
				// if no screen is currently displayed, just trigger its
				// loading and
				// display it as soon as its loaded
				nextScreenToShow = screen;
			}

			game.getGoogleAnalytics().reportNewScreen(screen.getName());

			// start loading assets for next screen
			if (!screen.isLoaded()) {
				screen.load(game);
			} else {
				screen.reInit();
			}
		}
	}

	public void render() {
		// AssetManager reports finished only when all the loading tasks
		// have been finished
		if (game.getAssetManager().update()) {
			// load is finished; set new screen to show
			if (nextScreenToShow != null) {
				game.setScreen(nextScreenToShow);
				currentScreen = nextScreenToShow;
				// Only the direct path clears mTransitionActive here; after a fade,
				// TransitionScreen must end the transition.
				mTransitionActive = false;
			}

			nextScreenToShow = null;
		}
	}


	public void update() {
	}

	public void handleBackButton() {
		Gdx.app.log("Debug", "ScreenManager handleBackButton");
		// The stack is used only when the current screen does not handle back itself.
		if (!mTransitionActive && currentScreen != null && !currentScreen.handleBackButton()) {
			if (!screenStack.isEmpty()) {
				TransitionableScreen lastScreen = screenStack.pop();

				// The screen coming back is taken out of the kept list so that a later
				// unloadPreviouslyKeptScreens does not unload it while it is shown.
				for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
					TransitionableScreen screen = previouslyKeptScreens.get(i);
					if (screen.equals(lastScreen)) {
						previouslyKeptScreens.remove(i);
					}
				}

				// It is not pushed again, and the screen being left is unloaded.
				showScreen(lastScreen, false, false, true, false, false);
			} else {
				// no more screens on back-stack; exit app
				Gdx.app.exit();
			}
		}
	}


	public void pause() {
		if (currentScreen != null) {
			currentScreen.pause();
		}
	}

	public void resume() {
		if (currentScreen != null) {
			currentScreen.resume();
		}
	}

	public void resize(int width, int height) {
		if (currentScreen != null) {
			currentScreen.resize(width, height);
		}
	}

	public TransitionableScreen getNextScreenToShow() {
		return nextScreenToShow;
	}

	public void setNextScreenToShow(TransitionableScreen nextScreenToShow) {
		this.nextScreenToShow = nextScreenToShow;
	}
}
