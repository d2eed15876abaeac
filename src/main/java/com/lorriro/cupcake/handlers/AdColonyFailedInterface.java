/*
 * Single-method callback passed to showV4VC for when no ad is available.
 */
package com.lorriro.cupcake.handlers;

public interface AdColonyFailedInterface {
	public void noAdColonyAvailable();
}
