package com.lorriro.cupcake.stubs;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.handlers.GoogleGameServicesInterface;
import com.lorriro.cupcake.social.ImageDownloadFinishedListener;
import com.lorriro.cupcake.social.PlayingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play game services on the desktop: never signed in, no friends; logs
 * what it is asked and what it would share.
 */
public class GameServices implements GoogleGameServicesInterface {
	@Override
	public void setAchievementValue(String achivementId, int currentValue, String textFirst) {
		Gdx.app.log("GameServices", "achievement " + achivementId + " = " + currentValue);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void showLeaderboard(String lbLongestgameId) {
		Gdx.app.log("GameServices", "show leaderboard " + lbLongestgameId);
	}

	@Override
	public void showAchievements() {
		Gdx.app.log("GameServices", "show achievements");
	}

	@Override
	public void submitScore(String lbScoreId, long score, String textFirst) {
		Gdx.app.log("GameServices", "score " + lbScoreId + " = " + score);
	}

	@Override
	public void connectOnStart() {
	}

	@Override
	public void unlockAchievement(String achievementId, String textFinished) {
		Gdx.app.log("GameServices", "unlock " + achievementId);
	}

	@Override
	public void connectOnResume() {
	}

	@Override
	public void setConnectOnStart(boolean connectOnStart) {
	}

	@Override
	public boolean isSignedIn() {
		return false;
	}

	@Override
	public void setShareManager(ShareManager shareManager) {
	}

	@Override
	public PlayingEntity getPlayer() {
		return null;
	}

	@Override
	public List<PlayingEntity> getPlayingFriends() {
		return new ArrayList<PlayingEntity>();
	}

	@Override
	public List<PlayingEntity> getSortedPlayingFriends(String key, int required) {
		return new ArrayList<PlayingEntity>();
	}

	@Override
	public void asyncDownloadTexture(String url, ImageDownloadFinishedListener imageDownloadFinishedListener) {
		Gdx.app.log("GameServices", "download " + url);
	}

	@Override
	public void share(String title, String description) {
		Gdx.app.log("GameServices", "share " + title + ": " + description);
	}

	@Override
	public void shareScreenshot(String screenshotUrl) {
		Gdx.app.log("GameServices", "share screenshot " + Gdx.files.external("cupcake2048/screenshot.png").path() + " with " + screenshotUrl);
	}
}
