/*
 * Wraps a libGDX Sound with its own volume, optional fade-in and fade-out, and an optional random
 * pitch range. play and loop start the sound, keep the returned handle, and either set the target
 * volume at once or start a fade on this wrapper's own TweenManager. stop either stops the handle
 * or first fades it to zero. While a fade runs, the wrapper is in the fade list of the
 * SoundManager passed in, whose update advances it. The tween's end callback removes it again, and
 * after a fade-out it also stops the handle. Backend exceptions are dropped in play, loop, stop
 * and setVolume.
 */
package com.lorriro.cupcake.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

public class SoundWrapper
{
	public static final String TAG = SoundWrapper.class.getName();

	private SoundManager soundManager;
	private float mVolume;
	private Sound mSound;
	private float mFadeInDuration;
	private float mFadeOutDuration;
	/**
	 * Holds Long.MIN_VALUE until play or loop stores a real handle; volume calls made before then
	 * pass this value on.
	 */
	private long handle;
	private float minPitch;
	private float maxPitch;
	private float pitch;
	private Random random;
	/**
	 * Volume reached by a fade-in or set at once; setTargetVolume keeps it within 0 to 1.
	 */
	private float targetVolume;
	/**
	 * True while a loop handle is running, so loop reuses it instead of starting a second
	 * instance.
	 */
	private boolean looping;

	public SoundWrapper(Sound sound)
	{
		mVolume = 1.0f;
		mSound = null;
		mFadeInDuration = 0.0f;
		mFadeOutDuration = 0.0f;
		handle = Long.MIN_VALUE;
		minPitch = 1f;
		maxPitch = 1f;
		pitch = 1f;
		random = new Random();
		targetVolume = 1.0f;
		looping = false;

		mSound = sound;
	}

	public void setSound(Sound sound)
	{
		mSound = sound;
	}

	public Sound getSound()
	{
		return mSound;
	}

	public void update()
	{
		// Advances only this wrapper's tweens; SoundManager.update calls it while the wrapper is
		// in the fade list.
		mTweenManager.update(Gdx.graphics.getRawDeltaTime());
	}

	public void setVolume(float volume)
	{
		mVolume = volume;
		if( mSound != null )
		{
			// errors from the audio backend are ignored
			try
			{
				mSound.setVolume(handle, volume);
			}
			catch( Exception e )
			{
			}
		}
	}

	public void setTargetVolume(float volume)
	{
		// Clamped, so 1.5 becomes 1 and -0.2 becomes 0.
		targetVolume = Math.max(0, Math.min(1, volume));
	}

	public void setRandomPitch(float minPitch, float maxPitch)
	{
		this.minPitch = minPitch;
		this.maxPitch = maxPitch;
	}

	public float getVolume()
	{
		return mVolume;
	}

	public void stopImmediately()
	{
		mSound.stop(handle);
		looping = false;
	}

	public void stop(SoundManager soundManager)
	{
		// Kept so the tween callbacks can remove this wrapper from the manager's fade list.
		this.soundManager = soundManager;
		if( mSound != null )
		{
			// errors from the audio backend are ignored
			try
			{
				if( mFadeOutDuration > 0 )
				{
					// Cancels a fade-in still running, so the fade-out starts from the current
					// volume.
					mTweenManager.killTarget(this);

					Tween fadeout = Tween.to(this, SoundTweenAccessor.VOLUME, mFadeOutDuration).target(0)
							.setCallback(stopCallback);

					fadeout.start(mTweenManager);
					soundManager.addSoundToFade(this);
				}
				else
				{
					mTweenManager.killTarget(this);
					mSound.stop(handle);
					looping = false;
				}
			}
			catch( Exception e )
			{
			}
		}
	}

	public void play(SoundManager soundManager)
	{
		this.soundManager = soundManager;
		if( mSound != null )
		{
			try
			{
				if( mFadeInDuration > 0 )
				{
					setVolume(0);
					mTweenManager.killTarget(this);
					Tween fadein = Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume)
							.setCallback(playCallback);

					fadein.start(mTweenManager);
					soundManager.addSoundToFade(this);
				}
				else
				{
					mTweenManager.killTarget(this);
					setVolume(targetVolume);
				}
				setPitch();
				// Each play returns a new handle that replaces the old one, so later stop and
				// volume calls reach only the newest instance.
				handle = mSound.play();
				if( pitch != 1 )
				{
					mSound.setPitch(handle, pitch);
				}
				// The earlier setVolume went to the previous handle, so the chosen starting volume
				// is applied to the new handle here.
				mSound.setVolume(handle, getVolume());
			}
			catch( Exception e )
			{
			}
		}
	}

	public void loop(SoundManager soundManager)
	{
		this.soundManager = soundManager;
		if( mSound != null )
		{
			try
			{
				// errors from the audio backend are ignored
				if( mFadeInDuration > 0 )
				{
					setVolume(0);
					mTweenManager.killTarget(this);
					Tween fadein = Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume)
							.setCallback(playCallback);

					fadein.start(mTweenManager);
					soundManager.addSoundToFade(this);
				}
				else
				{
					mTweenManager.killTarget(this);
					setVolume(targetVolume);
				}
				setPitch();
				// A running loop is kept; only its fade and pitch are restarted.
				if( !looping )
				{
					handle = mSound.loop();
					looping = true;
				}
				if( pitch != 1 )
				{
					mSound.setPitch(handle, pitch);
				}
				mSound.setVolume(handle, getVolume());
			}
			catch( Exception e )
			{
			}
		}
	}

	private void setPitch()
	{
		pitch = 1f;
		// With both bounds at 1 the pitch stays exactly 1 and no random number is drawn.
		if( minPitch != pitch || maxPitch != pitch )
		{
			// For example, a range of 0.9 to 1.1 with nextFloat giving 0.5 yields a pitch of 1.0.
			pitch = minPitch + random.nextFloat() * (maxPitch - minPitch);
		}
	}

	public void dispose()
	{
		// No null check here, so a sound must be set.
		mSound.dispose();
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

	private TweenCallback stopCallback = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			if( (type & TweenCallback.END) != 0 )
			{
				mSound.stop(handle);
				looping = false;
				// Safe to remove during SoundManager.update because that loop walks the fade list
				// backwards.
				soundManager.removeSoundToFade(SoundWrapper.this);
			}
		}
	};

	private TweenCallback playCallback = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			if( (type & TweenCallback.END) != 0 )
			{
				soundManager.removeSoundToFade(SoundWrapper.this);
			}
		}
	};

	/**
	 * Field initializers run before the constructor body, so this is set before any play, loop or
	 * stop call.
	 */
	private TweenManager mTweenManager = new TweenManager();
}
