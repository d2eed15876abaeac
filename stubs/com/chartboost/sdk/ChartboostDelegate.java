package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Stand-in for the Chartboost ad service's delegate: told when an interstitial fails to load. */
public interface ChartboostDelegate {
    void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
}
