package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Chartboost interstitial ad service: keeps the cached locations, the shown
 * interstitials and the lifecycle calls it gets; a cached interstitial stays ready after it is
 * shown. A failed load is set by a test through {@link #loadFails}.
 */
public class Chartboost {
    public static boolean loadFails;
    public static final Set<String> cached = new HashSet<>();
    public static final List<String> shown = new ArrayList<>();
    public static final List<String> lifecycle = new ArrayList<>();
    private static ChartboostDelegate delegate;
    private static boolean showing;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        if (!loadFails) cached.add(location);
        else if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /**
     * Unlike Chartboost, which uses up the cached ad when shown, the location stays cached here.
     */
    public static void showInterstitial(String location) {
        shown.add(location);
        showing = true;
    }

    /** Closes a shown interstitial, if there is one. */
    public static boolean onBackPressed() {
        boolean closed = showing;
        showing = false;
        return closed;
    }

    public static void onCreate(Activity activity) {
        lifecycle.add("create");
    }

    public static void onStart(Activity activity) {
        lifecycle.add("start");
    }

    public static void onResume(Activity activity) {
        lifecycle.add("resume");
    }

    public static void onPause(Activity activity) {
        lifecycle.add("pause");
    }

    public static void onStop(Activity activity) {
        lifecycle.add("stop");
    }

    public static void onDestroy(Activity activity) {
        lifecycle.add("destroy");
    }
}
