package com.google.android.gms.games.leaderboard;

/** Stand-in for Google Play games' leaderboard variants (this stand-in keeps one board per id). */
public final class LeaderboardVariant {
    public static final int TIME_SPAN_WEEKLY = 1;
    public static final int COLLECTION_SOCIAL = 1;

    private LeaderboardVariant() {
    }
}
