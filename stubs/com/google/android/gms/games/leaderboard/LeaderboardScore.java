package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/** Stand-in for a Google Play games leaderboard entry. */
public class LeaderboardScore {
    /**
     * Unlike the service's entry, this one carries no rank.
     */
    private final Player holder;
    private final long rawScore;

    public LeaderboardScore(Player holder, long rawScore) {
        this.holder = holder;
        this.rawScore = rawScore;
    }

    public Player getScoreHolder() {
        return holder;
    }

    public long getRawScore() {
        return rawScore;
    }
}
