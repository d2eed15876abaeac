package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for Google Play games' player service: the signed-in player and friends a test gives it. */
public class Players {
    public interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }

    /** The account that signs in. */
    public Player current;
    /** The player's friends who play the game. */
    public final PlayerBuffer friends = new PlayerBuffer();

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? current : null;
    }

    /**
     * forceReload is ignored here; the library uses it to bypass its cache.
     */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        PlayerBuffer players = new PlayerBuffer();
        players.addAll(friends);
        return new PendingResult<>(() -> players);
    }
}
