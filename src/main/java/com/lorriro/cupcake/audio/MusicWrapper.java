/*
 * Holds a libGDX Music track with its own copy of the volume and per-track fade-in and fade-out
 * times, 0.5 s and 1 s by default, which MusicManager reads. Volume, play and stop reach the track
 * only when one is set, and backend exceptions are dropped.
 */
package com.lorriro.cupcake.audio;

import com.badlogic.gdx.audio.Music;

public class MusicWrapper
{
	private float mVolume;
	private Music mMusic;
	private float mFadeInDuration;
	private float mFadeOutDuration;

	public MusicWrapper()
	{
		mVolume = 1.0f;
		mMusic = null;
		mFadeInDuration = 0.5f;
		mFadeOutDuration = 1f;
	}
	
	public void setMusic(Music sound)
	{
		mMusic = sound;
	}
	
	public Music getMusic()
	{
		return mMusic;
	}

	public void setVolume(float volume)
	{
		// Stored even with no track set, so getVolume returns the last value, which a tween reads
		// as its starting point.
		mVolume = volume;
		if( mMusic != null )
		{
			// errors from the audio backend are ignored
			try
			{
				mMusic.setVolume(volume);
			}
			catch( Exception e )
			{
			}
		}
	}

	public float getVolume()
	{
		return mVolume;
	}
	
	public void stop()
	{
		if( mMusic != null )
		{
			// errors from the audio backend are ignored
			try
			{
				mMusic.stop();
			}
			catch( Exception e )
			{
			}
		}
	}
	
	public void play()
	{
		if( mMusic != null )
		{
			// errors from the audio backend are ignored
			try
			{
				mMusic.play();
			}
			catch( Exception e )
			{
			}
		}
	}
	
	public void dispose()
	{
		// Unlike the other calls, this has no null check, so a track must have been set.
		mMusic.dispose();
	}
	
	public float getFadeInDuration()
	{
		return mFadeInDuration;
	}

	public void setFadeInDuration(float duration)
	{
		mFadeInDuration = duration;
	}

	public float getFadeOutDuration()
	{
		return mFadeOutDuration;
	}

	public void setFadeOutDuration(float duration)
	{
		mFadeOutDuration = duration;
	}

}
