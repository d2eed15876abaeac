/*
 * Plays background music on its own worker thread with volume fades. playLoopMusic and stopMusic
 * push a command code and a track onto two parallel queues. run takes a track, polls its command,
 * and either stops the track or fades out the current one before fading the new one in. Fades are
 * tweens on one TweenManager that advances only in update, so tween callbacks and any delayed
 * track start happen on the thread calling update. The enabled flag is read from and saved to the
 * "SETTINGS" preferences.
 */
package com.lorriro.cupcake.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MusicManager extends Thread
{
	public static final String TAG = MusicManager.class.getName();

	public static final int START = 0;
	public static final int START_LOOP = 1;
	public static final int STOP = 2;
	
	/**
	 * Kept in step with mCommands: producers add the command before the track, so when take
	 * returns a track, its command is already there for poll.
	 */
	private BlockingQueue<MusicWrapper> mMusicToPlay = new LinkedBlockingQueue<MusicWrapper>();
	private Queue<Integer> mCommands = new ConcurrentLinkedQueue<Integer>();
	/**
	 * The last started track, or the track requested while music was disabled, so enableMusic and
	 * resumeMusic can restart it.
	 */
	private MusicWrapper mCurrentMusic;
	/**
	 * The track most recently handed to fadeOutCurrentAndPlay, used to skip duplicate requests
	 * while its fade-out is still pending.
	 */
	private MusicWrapper mNextMusic;
	
	private TweenManager mTweenManager;
	
	private Preferences mPrefs;
	private boolean musicEnabled;
	private boolean stop;

	public MusicManager()
	{
		init();
	}
	
	public void init()
	{
		mTweenManager = new TweenManager();
		// Lets Tween animate a MusicWrapper's volume through MusicTweenAccessor.
		Tween.registerAccessor(MusicWrapper.class, new MusicTweenAccessor());
		
		mPrefs = Gdx.app.getPreferences("SETTINGS");
		musicEnabled = mPrefs.getBoolean("musicenabled", true);
		
		stop = false;
		
		// Starts the worker loop in run; the constructor calls init, so the thread is running once
		// construction returns.
		start();
	}

	public synchronized void playLoopMusic(MusicWrapper music)
	{
		// Records the track without queueing it, so enabling music later plays it.
		if( !musicEnabled || music == null )
		{
			mCurrentMusic = music;
			return;
		}
		
		// check if the same music is already active
		if( mCurrentMusic != null && mCurrentMusic.getMusic().isPlaying() && music.getMusic() == mCurrentMusic.getMusic() )
		{
			return;
		}
		
		// check if we have the same music to play or if we have the same queued up
		if( ( mCurrentMusic == null && !mMusicToPlay.contains(music) && music != mNextMusic ) 
				|| !mMusicToPlay.contains(music) && music != mNextMusic )
		{
			mCommands.add(START_LOOP);
			mMusicToPlay.add(music);
		}
		
	}

	public void stopMusic(MusicWrapper music)
	{
		mCommands.add(STOP);
		mMusicToPlay.add(music);
	}

	public void run()
	{
		while( !stop )
		{
			try
			{
				// Blocks until a track arrives; release interrupts this wait so the loop can see
				// the stop flag.
				MusicWrapper music = mMusicToPlay.take();
				
				// poll commands
				int command = mCommands.poll();
				
				switch( command  )
				{
					case START:
						music.getMusic().setLooping(false);
						fadeOutCurrentAndPlay(music);
						break;
					case START_LOOP:
						music.getMusic().setLooping(true);
						fadeOutCurrentAndPlay(music);
						break;
					case STOP:
						// Stops at once with no fade and leaves mCurrentMusic set, which
						// resumeMusic relies on to restart the track.
						music.stop();
						break;
				}
				

			}
			catch ( InterruptedException e)
			{
			}
		}
	}

	/**
	 * Callers must not rely on the new track starting at once: with a current track it starts only
	 * after the fade-out tween ends, which needs update() to be called. Runs on the worker thread,
	 * so it holds the same lock as update(), which runs on the render thread.
	 */
	private synchronized void fadeOutCurrentAndPlay(final MusicWrapper music)
	{
		mNextMusic = music;
		if( mCurrentMusic != null )
		{
			// Cancels a fade-in still running on the current track, so the fade-out starts from
			// its present volume.
			mTweenManager.killTarget(mCurrentMusic);
			
			Tween fadeout = Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0)
					.setCallbackTriggers(TweenCallback.ANY).setCallback(new TweenCallback()
					{
						@Override
						public void onEvent(int type, BaseTween<?> source)
						{
							if( (type & TweenCallback.END) != 0 )
							{
								mCurrentMusic.stop();
								start(music);
							}
						}
					});
					
			fadeout.start(mTweenManager);
		}
		else
		{
			start(music);
		}
	}
	
	public synchronized void update()
	{
		// Advances every music fade by the raw frame time; fade-outs and the track starts in their
		// callbacks happen only as this is called.
		mTweenManager.update(Gdx.graphics.getRawDeltaTime());
	}
	
	private synchronized void start(MusicWrapper music)
	{
		mCurrentMusic = music;
		// The new track starts silent and rises to full volume over its fade-in duration, 0.5 s by
		// default.
		music.setVolume(0);
		music.play();
			
		// Drops any earlier tween on this track, such as a fade-out, so it cannot fight the
		// fade-in.
		mTweenManager.killTarget(music);
		
		Tween fadeIn = Tween.to(music, MusicTweenAccessor.VOLUME, music.getFadeInDuration()).target(1);
		fadeIn.start(mTweenManager);
	}
	
	public void release()
	{
		mCurrentMusic = null;
		mNextMusic = null;
		// Interrupting wakes the thread from take(), so it sees the flag and ends.
		stop = true;
		interrupt();
	}
	
	public synchronized void enableMusic(boolean enable)
	{
		musicEnabled = enable;
		
		if( enable && mCurrentMusic != null )
		{
			// Current and next are cleared first so the duplicate checks in playLoopMusic do not
			// discard the restart.
			MusicWrapper music = mCurrentMusic;
			mCurrentMusic = null;
			mNextMusic = null;
			playLoopMusic(music);
		}
		else if( mCurrentMusic != null )
		{
			// at first stop the music
			mTweenManager.killTarget(mCurrentMusic);
			
			// Fades out without starting another track; mCurrentMusic stays set so re-enabling
			// restarts it.
			Tween fadeout = Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0)
					.setCallbackTriggers(TweenCallback.ANY).setCallback(new TweenCallback()
					{
						@Override
						public void onEvent(int type, BaseTween<?> source)
						{
							if( (type & TweenCallback.END) != 0 )
							{
								mCurrentMusic.stop();
							}
						}
					});
					
			fadeout.start(mTweenManager);
		}
		
		mPrefs.putBoolean("musicenabled", enable);
		mPrefs.flush();
	}
	
	public boolean isMusicEnabled()
	{
		return musicEnabled;
	}

	public void pauseMusic()
	{
		if( mCurrentMusic != null )
		{
			// Goes through the worker as a STOP command, so pausing stops at once without a fade.
			stopMusic(mCurrentMusic);
		}
	}

	public void resumeMusic()
	{
		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		if( prefs.getBoolean("musicenabled", true) && mCurrentMusic != null )
		{
			// Runs on the caller's thread and fades in from silence; it reads the stored flag,
			// which enableMusic keeps equal to musicEnabled.
			start(mCurrentMusic);
		}
	}

	public void pausedGame()
	{

	}

	public void resumedGame()
	{

	}
}
