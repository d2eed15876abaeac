/*
 * Analytics hook that sends events by category, action and label, and reports screen views.
 */
package com.lorriro.cupcake.handlers;

public interface GoogleAnalyticsInterface {
    public void sendEvent(String category, String action, String label);

    public void reportNewScreen(String screenName);
}
