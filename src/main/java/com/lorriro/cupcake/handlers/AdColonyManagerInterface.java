/*
 * Video ad hook: an availability check and two show calls, each returning a boolean.
 */
package com.lorriro.cupcake.handlers;

public interface AdColonyManagerInterface {
	boolean isAvailable();

	boolean showVideo();

	boolean showV4VC(boolean b, AdColonyFailedInterface calledFunction);
}
