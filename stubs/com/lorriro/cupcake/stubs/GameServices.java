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
	public void setAchievementValue(String achievementId, int value, String achievementName) {
		Gdx.app.log("GameServices", "achievement " + achievementId + " = " + value);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void showLeaderboard(String leaderboardId) {
		Gdx.app.log("GameServices", "show leaderboard " + leaderboardId);
	}

	@Override
	public void showAchievements() {
		Gdx.app.log("GameServices", "show achievements");
	}

	@Override
	public void submitScore(String leaderboardId, long score, String leaderboardName) {
		Gdx.app.log("GameServices", "score " + leaderboardId + " = " + score);
	}

	@Override
	public void connectOnStart() {
	}

	@Override
	public void unlockAchievement(String achievementId, String achievementName) {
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
	public List<PlayingEntity> getSortedPlayingFriends(String leaderboardId, int count) {
		return new ArrayList<PlayingEntity>();
	}

	@Override
	public void asyncDownloadTexture(String url, ImageDownloadFinishedListener imageDownloadFinishedListener) {
		Gdx.app.log("GameServices", "download " + url);
	}

	@Override
	public void share(String msg, String url) {
		Gdx.app.log("GameServices", "share " + msg + ": " + url);
	}

	@Override
	public void shareScreenshot(String msg) {
		Gdx.app.log("GameServices", "share screenshot " + Gdx.files.external("cupcake2048/screenshot.png").path() + " with " + msg);
	}
}
