/*
 * Exposes a MusicWrapper's volume to the tween engine as one animated value, read with getVolume
 * and written with setVolume.
 */
package com.lorriro.cupcake.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class MusicTweenAccessor implements TweenAccessor<MusicWrapper>
{
	
	public static final int VOLUME = 0;
	
	@Override
	public int getValues(MusicWrapper target, int tweenType, float[] returnValues)
	{
		switch( tweenType )
		{
			case VOLUME:
				returnValues[0] = target.getVolume();
				return 1;
		}
		
		// Unknown tween types report no values, and setValues changes nothing for them.
		return 0;
	}

	@Override
	public void setValues(MusicWrapper target, int tweenType, float[] newValues)
	{
		switch( tweenType )
		{
			case VOLUME:
				target.setVolume(newValues[0]);
		}
		
	}

}
