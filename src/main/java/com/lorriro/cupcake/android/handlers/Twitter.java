/*
 * Implements the Twitter sharing interface with an empty screenshot share.
 */
package com.lorriro.cupcake.android.handlers;

import com.lorriro.cupcake.handlers.TwitterInterface;

public class Twitter implements TwitterInterface {

	@Override
	public void shareScreenshot(final String msg) {
	}
}
