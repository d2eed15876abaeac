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
     * textFirst and textFinished are passed through with achievement and score updates.
     */
    public void setAchievementValue(String achivementId, int currentValue, String textFirst);

    public void onStart();

    public void showLeaderboard(String lbLongestgameId);

    public void showAchievements();

    public void submitScore(String lbScoreId, long score, String textFirst);

    public void connectOnStart();

    public void unlockAchievement(String achievementId, String textFinished);

    public void connectOnResume();

    public void setConnectOnStart(boolean connectOnStart);

    public boolean isSignedIn();

    public void setShareManager(ShareManager shareManager);

    PlayingEntity getPlayer();

    public List<PlayingEntity> getPlayingFriends();

    /**
     * Returns friends sorted by the given key; what required means is left to the implementation.
     */
    public List<PlayingEntity> getSortedPlayingFriends(String key, int required);

    /**
     * Downloads an image in the background and reports it through the listener when done.
     */
    public void asyncDownloadTexture(String url, ImageDownloadFinishedListener imageDownloadFinishedListener);

    public void share(String title, String description);

    public void shareScreenshot(String screenshotUrl);
}
