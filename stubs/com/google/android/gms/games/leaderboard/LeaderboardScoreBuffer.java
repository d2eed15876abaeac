package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

/** Stand-in for Google Play games' leaderboard score buffer. */
public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore> {
    public int getCount() {
        return size();
    }

    public void close() {
    }
}
