/*
 * Sharing hook that shares a screenshot with a message.
 */
package com.lorriro.cupcake.handlers;

public interface TwitterInterface {

	public void shareScreenshot(String msg);
}
