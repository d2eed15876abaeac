package com.lorriro.cupcake.handlers;

import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.social.ImageDownloadFinishedListener;
import com.lorriro.cupcake.social.PlayingEntity;

import java.util.List;

/**
 * Platform bridge to Google Play Games for sign-in, leaderboards, achievements, friends and
 * sharing.
 */
public interface GoogleGameServicesInterface {
    /**
     * achievementName and leaderboardName are the keys under which the achievement and score
     * updates are kept on the device.
     */
    public void setAchievementValue(String achievementId, int value, String achievementName);

    public void onStart();

    public void showLeaderboard(String leaderboardId);

    public void showAchievements();

    public void submitScore(String leaderboardId, long score, String leaderboardName);

    public void connectOnStart();

    public void unlockAchievement(String achievementId, String achievementName);

    public void connectOnResume();

    public void setConnectOnStart(boolean connectOnStart);

    public boolean isSignedIn();

    public void setShareManager(ShareManager shareManager);

    PlayingEntity getPlayer();

    public List<PlayingEntity> getPlayingFriends();

    /**
     * Returns friends sorted by their score on the given leaderboard; what count means is left to
     * the implementation.
     */
    public List<PlayingEntity> getSortedPlayingFriends(String leaderboardId, int count);

    /**
     * Downloads an image in the background and reports it through the listener when done.
     */
    public void asyncDownloadTexture(String url, ImageDownloadFinishedListener imageDownloadFinishedListener);

    public void share(String msg, String url);

    public void shareScreenshot(String msg);
}
