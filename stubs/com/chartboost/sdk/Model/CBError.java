package com.chartboost.sdk.Model;

/** Stand-in for the Chartboost ad service's errors. */
public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
