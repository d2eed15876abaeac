package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Stand-in for Google Play games' entry point: its leaderboard, achievement and player services,
 * each keeping what it is given; a test puts in fresh ones for a fresh state.
 */
public final class Games {
    public static Leaderboards Leaderboards = new Leaderboards();
    public static Achievements Achievements = new Achievements();
    public static Players Players = new Players();

    private Games() {
    }
}
