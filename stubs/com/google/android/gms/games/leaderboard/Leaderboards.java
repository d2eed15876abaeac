package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play games' leaderboard service: keeps each player's best score per
 * leaderboard id and answers from them; time spans and collections are not told apart.
 */
public class Leaderboards {
    public interface LoadScoresResult {
        LeaderboardScoreBuffer getScores();
    }

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }

    public final Map<String, Map<Player, Long>> scores = new HashMap<>();

    /**
     * These intents carry only an action name, so they open no leaderboard screen as the service's
     * intents do.
     */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("leaderboards");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("leaderboard").putExtra("id", leaderboardId);
    }

    /**
     * The higher score is always kept for each player, though the service can also run a board
     * that keeps lower scores. Without a connection, getCurrentPlayer gives null, and that null
     * becomes the key here.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        scores.computeIfAbsent(leaderboardId, id -> new HashMap<>())
                .merge(Games.Players.getCurrentPlayer(client), score, Math::max);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
                                                         int span, int collection, int maxResults) {
        LeaderboardScoreBuffer top = new LeaderboardScoreBuffer();
        board(leaderboardId).entrySet().stream()
                .sorted(Map.Entry.<Player, Long>comparingByValue().reversed()).limit(maxResults)
                .forEach(e -> top.add(new LeaderboardScore(e.getKey(), e.getValue())));
        return new PendingResult<>(() -> top);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int collection) {
        Player player = Games.Players.getCurrentPlayer(client);
        Long score = board(leaderboardId).get(player);
        LeaderboardScore entry = score == null ? null : new LeaderboardScore(player, score);
        return new PendingResult<>(() -> entry);
    }

    private Map<Player, Long> board(String leaderboardId) {
        return scores.getOrDefault(leaderboardId, Collections.emptyMap());
    }
}
