/*
 * Holds a player's id, name, picture URI and scores per leaderboard, and serves as its own
 * download callback. When loadImg is true, the constructor asks the game services interface to
 * fetch the picture. The texture is stored when the callback fires, so getTexture returns null
 * until then.
 */
package com.lorriro.cupcake.social;

import com.badlogic.gdx.graphics.Texture;
import com.lorriro.cupcake.handlers.GoogleGameServicesInterface;

import java.util.HashMap;

public class PlayingEntity implements ImageDownloadFinishedListener {

    private Texture imageTexture;
    private String id = null;
    private String name = null;
    private String imageUri = null;
    private HashMap<String, Integer> scores = new HashMap<String, Integer>();

    public PlayingEntity(String id, String name, String imageUri, GoogleGameServicesInterface gs, boolean loadImg) {
        this.id = id;
        this.name = name;
        this.imageUri = imageUri;

        // if we are supposed to download the player's image, start download now
        if (loadImg) {
            // gs is used only here, so it must be non-null when loadImg is true.
            gs.asyncDownloadTexture(imageUri, this);
        }
    }

    public String getName() {
        return name;
    }

    public void setImageTexture(Texture image) {
        imageTexture = image;
    }

    @Override
    public void onTextureDownloaded(Texture tex) {
        setImageTexture(tex);
    }

    public Texture getTexture() {
        return imageTexture;
    }

    public int getScore(String leaderboardId) {
        Integer scoreInt = scores.get(leaderboardId);
        // A leaderboard with no stored score reports 0 rather than null.
        return scoreInt != null ? scoreInt : 0;
    }

    public String getId() {
        return id;
    }

    public void setScore(String leaderboardId, int score) {
        // A later call for the same leaderboard id replaces the earlier score.
        scores.put(leaderboardId, score);
    }
}
