package com.lorriro.cupcake.audio;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.cupcake.Game;

import java.util.ArrayList;

/**
 * Thread that applies queued sound commands and tracks looping sounds so they can be stopped or
 * resumed.
 */
public class SoundManager extends Thread
{
	public static final String TAG = SoundManager.class.getName();

	private ArrayList<SoundWrapper> soundsToFade;
	private ArrayList<SoundWrapper> activeLoopingSounds;
	private ArrayList<SoundWrapper> soundsToContinue;

	private ArrayList<SoundWrapper> soundsToPlay;
	private ArrayList<CommandObject> commands;

	private boolean stoppingAll = false;

	private Preferences mPrefs;
	private boolean soundEnabled;
	private boolean stop;
	private boolean initStandardSounds;

	private Game game;

	public SoundManager(Game game)
	{
		initStandardSounds = false;
		soundsToFade = new ArrayList<SoundWrapper>(10);
		activeLoopingSounds = new ArrayList<SoundWrapper>();
		soundsToContinue = new ArrayList<SoundWrapper>();

		// this is for the thread
		soundsToPlay = new ArrayList<SoundWrapper>();
		commands = new ArrayList<CommandObject>();

		this.game = game;

		initSounds();

		// Commands are compared by object identity in run(); these int values are set but never
		// read there.
		START.command = 0;
		START_LOOP.command = 1;
		STOP.command = 2;
	}

	public enum StandardSounds
	{
		Click, SlideIn, SlideOut
	}

	public void update()
	{
		// Advances each fading sound's own tween manager; a sound drops out of the list when its
		// fade ends, so the list is walked backwards. The worker starts fades under the same lock.
		synchronized( soundsToPlay )
		{
			for( int i = soundsToFade.size() - 1; i >= 0; --i )
			{
				soundsToFade.get(i).update();
			}
		}
	}

	private CommandObject START = new CommandObject();
	private CommandObject START_LOOP = new CommandObject();
	private CommandObject STOP = new CommandObject();

	private void initSounds()
	{
		mPrefs = Gdx.app.getPreferences("SETTINGS");
		soundEnabled = mPrefs.getBoolean("soundenabled", true);

		stop = false;
		Tween.registerAccessor(SoundWrapper.class, new SoundTweenAccessor());

		start();
	}

	public void playSound(SoundWrapper sound)
	{
		if( !soundEnabled || sound == null ) return;

		addSoundCommand(sound, START);
	}

	public void playLoopSound(SoundWrapper sound)
	{
		if( !soundEnabled || sound == null ) return;

		addSoundCommand(sound, START_LOOP);
	}

	public void stopSound(SoundWrapper sound)
	{
		addSoundCommand(sound, STOP);
	}

	public void stopAll()
	{
		// The worker's lock keeps run() out until this returns, so run() never sees stoppingAll
		// set; the STOP commands queued here are applied after the list is cleared.
		synchronized( soundsToPlay )
		{
			this.stoppingAll = true;

			for( int i = 0; i < this.activeLoopingSounds.size(); ++i )
			{
				addSoundCommand(activeLoopingSounds.get(i), STOP);
			}

			this.activeLoopingSounds.clear();
			this.stoppingAll = false;
		}
	}

	private void addSoundCommand(SoundWrapper sound, CommandObject command)
	{
		// Sounds and commands are appended under one lock so their indexes stay paired for run().
		synchronized( soundsToPlay )
		{
			commands.add(command);
			soundsToPlay.add(sound);
			soundsToPlay.notify();
		}
	}

	public void enableSound(boolean enable)
	{
		mPrefs.putBoolean("soundenabled", enable);
		mPrefs.flush();
		soundEnabled = enable;
	}

	public boolean isSoundEnabled()
	{
		return soundEnabled;
	}

	public void run()
	{
		try
		{
			synchronized( soundsToPlay )
			{
				// The lock is held for the whole loop and released only inside wait(), so
				// producers can add while the worker waits.
				while( !stop )
				{
					// Wait for an event to happen, unless commands came before the worker got here
					if( soundsToPlay.isEmpty() )
					{
						soundsToPlay.wait();
					}

					for( int i = 0; i < soundsToPlay.size(); ++i )
					{
						SoundWrapper sound = soundsToPlay.get(i);
						CommandObject command = commands.get(i);

						if( command == START && !stoppingAll )
						{
							sound.play(this);
						}
						else if( command == START_LOOP && !stoppingAll )
						{
							sound.loop(this);
							activeLoopingSounds.add(sound);
						}
						else if( command == STOP )
						{
							sound.stop(this);
							if( !stoppingAll )
							{
								activeLoopingSounds.remove(sound);
							}
						}
					}

					// Both lists are cleared together after a batch, keeping the next batch's
					// indexes aligned.
					soundsToPlay.clear();
					commands.clear();
				}
			}
		}
		catch( InterruptedException e )
		{
		}
	}

	public void addSoundToFade(SoundWrapper sound)
	{
		if( !soundsToFade.contains(sound) )
		{
			soundsToFade.add(sound);
		}
	}

	public void removeSoundToFade(SoundWrapper sound)
	{
		soundsToFade.remove(sound);
	}

	public void release()
	{
		// Interrupting ends the wait in run(), which then returns.
		stop = true;
		interrupt();
	}

	public void pausedGame()
	{
		// stop looping sounds and remember them, under the worker's lock
		synchronized( soundsToPlay )
		{
			soundsToContinue.clear();

			for( int i = 0; i < activeLoopingSounds.size(); ++i )
			{
				soundsToContinue.add(activeLoopingSounds.get(i));
				activeLoopingSounds.get(i).stopImmediately();
			}

			activeLoopingSounds.clear();
		}
	}

	public void resumedGame()
	{
		for( int i = 0; i < soundsToContinue.size(); ++i )
		{
			playLoopSound(soundsToContinue.get(i));
		}

		soundsToContinue.clear();
	}

	private class CommandObject
	{
		public int command;
	}
}
