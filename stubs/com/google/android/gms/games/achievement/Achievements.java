package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for Google Play games' achievement service: keeps unlocks and incremented steps. */
public class Achievements {
    public final Set<String> unlocked = new HashSet<>();
    public final Map<String, Integer> steps = new HashMap<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("achievements");
    }

    public void unlock(GoogleApiClient client, String id) {
        unlocked.add(id);
    }

    /**
     * Unlike the Play Games service, which caps the steps and unlocks the achievement at its
     * total, the steps here add up without limit and never unlock it.
     */
    public void increment(GoogleApiClient client, String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
    }
}
