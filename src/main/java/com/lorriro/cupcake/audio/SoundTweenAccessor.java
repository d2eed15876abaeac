/*
 * Exposes a SoundWrapper's volume to the tween engine as one value, so SoundWrapper's fade tweens
 * can animate it. Tween types other than VOLUME read no values and write nothing.
 */
package com.lorriro.cupcake.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class SoundTweenAccessor implements TweenAccessor<SoundWrapper>
{
	public static final String TAG = SoundTweenAccessor.class.getName();

	public static final int VOLUME = 0;


	@Override
	public int getValues(SoundWrapper target, int tweenType, float[] returnValues)
	{
		switch( tweenType )
		{
			case VOLUME:
				returnValues[0] = target.getVolume();
				return 1;
		}

		return 0;
	}

	@Override
	public void setValues(SoundWrapper target, int tweenType, float[] newValues)
	{
		switch( tweenType )
		{
			case VOLUME:
				target.setVolume(newValues[0]);
		}

	}

}
