package com.lorriro.cupcake.android.handlers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.PlusShare;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.android.handlers.GameHelper.GameHelper;
import com.lorriro.cupcake.handlers.GoogleGameServicesInterface;
import com.lorriro.cupcake.social.ImageDownloadFinishedListener;
import com.lorriro.cupcake.social.PlayingEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GoogleGameServices implements GoogleGameServicesInterface,
        GameHelper.GameHelperListener {
    private final static String TAG = "GoogleGameServices";

    /**
     * These are bit flags combined with OR, for example CLIENT_GAMES | CLIENT_PLUS = 3.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_ALL = 15;

    static final int GOOGLE_SHARE_REQUESTCODE = 5;

    // The clients that we wish to request access to.
    protected int mRequestedClients = CLIENT_GAMES;

    // The game helper object. This class is mainly a wrapper around this object.
    protected GameHelper mHelper;

    // Handler for the main thread
    private Handler mainHandler;

    // Are we debugging?
    protected boolean mDebugLog = false;

    private boolean showLeaderboardOnSignInSuccess = false;
    private String showLeaderboardOnSignInSuccessId;
    private boolean showAchievementsOnSignInSuccess = false;

    // Preferences for highscores, achievements and weekly leaderboards.
    private Preferences prefsHighscore;
    private Preferences prefsAchievements;
    private SharedPreferences prefsWeekly;

    // The player and his playing friends
    private PlayingEntity player;
    private List<PlayingEntity> playingFriends = new ArrayList<PlayingEntity>();

    // Whether profile pictures should be downloaded.
    private boolean loadProfileImages = true;

    public interface LoadedFriendsListener {
        public void onFriendsLoaded();
    }

    public interface LoadedPlayerListener {
        public void onPlayerLoaded();
    }

    // We need the image manager to download profile pictures.
    private ImageManager imageManager;

    private Activity activity;

    private Context appContext;

    private int loadedWeeklyFriendsLeaderboardCount = 0;
    private int loadedWeeklyPlayerLeaderboardCount = 0;

    private Game game;

    private ShareManager shareManager;

    /**
     * Constructs the game services with the given clients.
     */
    protected GoogleGameServices(Activity activity, int defaultClientsToUse) {
        this.mainHandler = new Handler();
        this.activity = activity;
        // This constructor leaves appContext and game null, so getWeeklyLeaderboardPreferences and
        // the leaderboard name lookups need the other constructor.
        setRequestedClients(defaultClientsToUse);
        imageManager = ImageManager.create(activity.getApplicationContext());
    }

    public GoogleGameServices(Activity activity, Context context, Game game) {
        this.appContext = context;
        this.activity = activity;
        this.game = game;
        this.mainHandler = new Handler();
        imageManager = ImageManager.create(context);
    }

    protected void setRequestedClients(int requestedClients) {
        this.mRequestedClients = requestedClients;
    }

    public GameHelper getGameHelper() {
        // The helper is created lazily with the clients requested at that moment. Later calls to
        // setRequestedClients do not affect an existing helper.
        if (mHelper == null) {
            mHelper = new GameHelper(this.activity, this.appContext,
                    mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

    public void onCreate() {

        // Create the game helper if needed and set it up.
        if (mHelper == null) {
            getGameHelper();
        }
        mHelper.setup(this);
    }

    public void onCreate(GameHelper.GameHelperListener listener) {
        if (mHelper == null) {
            getGameHelper();
        }
        mHelper.setup(listener);
    }

    @Override
    public void onStart() {
        mHelper.resetSignInCancellations();
        mHelper.onStart(this.activity);
    }

    public void onStop() {
        mHelper.onStop();
    }

    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        mHelper.onActivityResult(requestCode, responseCode, intent);
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    @Override
    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        mHelper.signOut();
    }

    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    protected void enableDebugLog(boolean enabled) {
        // The flag is kept so that a helper created later gets the same setting.
        mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is "
                + "deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    // MAIN GAME SERVICE FUNCTIONS

    @Override
    public void onSignInFailed() {
        // A failed sign-in drops any pending leaderboard or achievements request.
        showLeaderboardOnSignInSuccess = false;
        showAchievementsOnSignInSuccess = false;
    }

    @Override
    public void onSignInSucceeded() {
        // Pending highscores are submitted first, then any screen requested before sign-in is
        // shown, then the player and friends are reloaded.
        submitHighscores();
        if (showLeaderboardOnSignInSuccess) {
            showLeaderboardOnSignInSuccess = false;
            // The flag is cleared before showing, so the request is not repeated on a later
            // sign-in.
            showLeaderboard(showLeaderboardOnSignInSuccessId);
        } else if (showAchievementsOnSignInSuccess) {
            showAchievementsOnSignInSuccess = false;
            showAchievements();
        }
        GoogleGameServices.this.loadPlayer(null);
        GoogleGameServices.this.loadPlayingFriends(null);
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
        if (mHelper.isSignedIn()) {
            if (leaderboardId == null) {
                this.activity.startActivityForResult(Games.Leaderboards
                                .getAllLeaderboardsIntent(mHelper.getApiClient()),
                        2);
            } else {
                this.activity.startActivityForResult(Games.Leaderboards
                        .getLeaderboardIntent(mHelper.getApiClient(),
                                leaderboardId), 2);
            }
        } else {
            // The request is remembered and carried out in onSignInSucceeded. A null id means all
            // leaderboards.
            showLeaderboardOnSignInSuccess = true;
            showLeaderboardOnSignInSuccessId = leaderboardId;
            mHelper.beginUserInitiatedSignIn();
        }
    }

    @Override
    public void showAchievements() {
        if (mHelper.isSignedIn()) {
            this.activity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mHelper
                            .getApiClient()), 3);
        } else {
            // The achievements screen is shown after sign-in succeeds, unless a leaderboard
            // request is also pending, which takes priority.
            showAchievementsOnSignInSuccess = true;
            mHelper.beginUserInitiatedSignIn();
        }
    }

    @Override
    public void setConnectOnStart(boolean connectOnStart) {
        mHelper.setConnectOnStart(connectOnStart);
    }

    @Override
    public void connectOnStart() {
        mHelper.connectOnStart();
    }

    @Override
    public void connectOnResume() {
        mHelper.connectOnResume();
    }

    /**
     * This function submits the given score for the given leaderboard name to google play game services.
     */
    @Override
    public void submitScore(String leaderboardId, long score,
                            String leaderboardName) {
        if (mHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(mHelper.getApiClient(),
                    leaderboardId, score);
            // The submitted score is recorded only when signed in and is stored as an int. If
            // submission is skipped, the score is retried on the next sign-in.
            getHighscorePreferences().putInteger(leaderboardName + "_gs_submitted", (int) score);
            getHighscorePreferences().flush();
        }
    }

    /**
     * This is a helper method to submit all high scores from our preferences to
     * the leaderboards.
     */
    private void submitHighscores() {
        submitHighscore("classic_easy");
        submitHighscore("classic_normal");
        submitHighscore("classic_hard");

        submitHighscore("space_easy");
        submitHighscore("space_normal");
        submitHighscore("space_hard");

        submitHighscore("jungle_easy");
        submitHighscore("jungle_normal");
        submitHighscore("jungle_hard");

        submitHighscore("underwater_easy");
        submitHighscore("underwater_normal");
        submitHighscore("underwater_hard");
    }

    /**
     * This is a helper method to submit one high score from our preferences to
     * the leaderboards.
     */
    private void submitHighscore(String leaderboardName) {
        // A score is sent only when the local highscore is above the last submitted one. Both
        // default to 0, so an empty highscore is never sent.
        if (!isScoreSubmitted(leaderboardName, getHighscorePreferences().getInteger(leaderboardName, 0))) {
            submitScore(
                    game.getLanguagesManager().getString(
                            leaderboardName + "_gs_leaderboard"),
                    getHighscorePreferences().getInteger(leaderboardName, 0), leaderboardName);
        }
    }

    /**
     * This checks if the local score is not higher than the score we already
     * submitted to google play games services.
     */
    private boolean isScoreSubmitted(String leaderboardName, int score) {
        // The submitted value is stored under the leaderboard name, not its id, by submitScore.
        return getHighscorePreferences().getInteger(leaderboardName + "_gs_submitted") >= score;
    }

    /**
     * Returns the preferences for the highscore.
     */
    private Preferences getHighscorePreferences() {
        if (prefsHighscore == null) {
            prefsHighscore = Gdx.app.getPreferences("HIGHSCORE");
        }
        return prefsHighscore;
    }

    /**
     * Returns the preferences for the achievements.
     */
    private Preferences getAchievementsPreferences() {
        if (prefsAchievements == null) {
            prefsAchievements = Gdx.app.getPreferences("ACHIEVEMENTS");
        }
        return prefsAchievements;
    }

    /**
     * Returns the preferences for the weekly leaderboard. Note that this uses
     * shared preferences from Android.
     */
    private SharedPreferences getWeeklyLeaderboardPreferences() {
        if (prefsWeekly == null) {
            prefsWeekly = appContext.getSharedPreferences("WEEKLY_LEADERBOARDS", Context.MODE_PRIVATE);
        }
        return prefsWeekly;
    }

    /**
     * This unlocks an achievement for the current user, if the user is signed
     * in. If the user is not signed in, nothing happens.
     *
     * @param achievementId
     *            The achievement to unlock.
     */
    @Override
    public void unlockAchievement(String achievementId, String achievementName) {
        // Each achievement name is unlocked at most once per install, tracked in the ACHIEVEMENTS
        // preferences. A later sign-in on the same device never resends it.
        if (mHelper.isSignedIn() && !getAchievementsPreferences().getBoolean(achievementName + "_gs_unlocked", false)) {
            Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
            getAchievementsPreferences().putBoolean(achievementName + "_gs_unlocked", true);
            getAchievementsPreferences().flush();
        }
    }

    /**
     * This sets an value for an achievement. Values must be at least 5 to show up.
     * This also doesn't work exactly the way you think. When you increase the value of an incremental achievement,
     * google play game services automatically add this number to the number you incremented. So you can't upload a value
     * every time you pass. This means, if we automatically call this method every point, the achievement value won't be correct.
     * Therefore we cache the value we already uploaded to google play games services and upload only the difference if we reached
     * a new multiple of 5 points.
     *
     * @param achievementId
     *            The achievement to increment.
     */
    @Override
    public void setAchievementValue(String achievementId, int value,
                                    String achievementName) {
        if (mHelper.isSignedIn()) {
            // Integer division counts completed steps of 5, so only the difference in steps is
            // sent. Example: stored 7 and value 13 give 13/5 - 7/5 = 2 - 1 = 1 increment. The raw
            // value is stored, not the rounded one, so the remainder carries over to the next
            // call.
            int incValue = value / 5
                    - getAchievementsPreferences().getInteger(achievementName + "_gs_value", 0) / 5;
            // Zero or negative differences send nothing and keep the stored value, so a lower
            // value never reduces the achievement.
            if (incValue > 0) {
                Games.Achievements.increment(mHelper.getApiClient(),
                        achievementId, incValue);
                getAchievementsPreferences().putInteger(achievementName + "_gs_value", value);
                getAchievementsPreferences().flush();
            }
        }
    }

    /**
     * This returns all friends that play the game and are connected via google
     * play games services. Note that this method isn't blocking but instead
     * finishes quickly and returns the results we already loaded. Therefore it
     * might not contain the latest data.
     *
     * @return A list of all connected playing friends.
     */
    @Override
    public List<PlayingEntity> getPlayingFriends() {
        return playingFriends;
    }

    /**
     * This returns the playing friends of the player, sorted by the score of a given leaderboard.
     */
    @Override
    public List<PlayingEntity> getSortedPlayingFriends(String leaderboardId,
                                                       int count) {
        // Returns null, not an empty list, when there are no friends. The count argument does not
        // limit the result.
        List<PlayingEntity> scoredFriends = null;
        if (playingFriends.size() > 0) {
            // The list is copied so that removing entries does not change playingFriends.
            List<PlayingEntity> list = new ArrayList<PlayingEntity>(
                    playingFriends);
            scoredFriends = new ArrayList<PlayingEntity>();

            // Sorts by score, highest first. The scores are sorted ascending and read from the
            // end. Each pass takes one friend whose score equals the next value, so ties are kept.
            // Example: scores 3, 9, 3 sort to [3, 3, 9] and give the order 9, 3, 3.
            int scores[] = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                scores[i] = list.get(i).getScore(leaderboardId);
            }
            Arrays.sort(scores);
            int scoreIndex = list.size() - 1;
            while (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getScore(leaderboardId) == scores[scoreIndex]) {
                        scoredFriends.add(list.get(i));
                        list.remove(i);
                        scoreIndex--;
                        break;
                    }
                }
            }
        }
        return scoredFriends;
    }

    /**
     * This method checks if the player is first on the given leaderboard. It returns true, if it is the first place or even if
     * he doesn't have any friends other than himself.
     */
    public boolean isPlayerFirst(String leaderboardId) {
        List<PlayingEntity> friends = getSortedPlayingFriends(leaderboardId, 1);
        if (friends != null && friends.size() > 0) {
            // The player must be strictly above the best friend. A tie returns false. The player
            // must already be loaded.
            if (friends.get(0).getScore(leaderboardId) < getPlayer().getScore(
                    leaderboardId)) {
                return true;
            }
            return false;
        }
        // With no friends, the player counts as first.
        return true;
    }

    /**
     * Returns the current active player.
     */
    @Override
    public PlayingEntity getPlayer() {
        return this.player;
    }

    /**
     * This loads the weekly highscores of one leaderboard for the playing
     * friends and saves it to the player's playing friends.
     * @param listener
     *            Optional listener to notify subscribers when the friends have
     *            been loaded. Can be null.
     */
    private void loadWeeklyFriendsLeaderboard(final String leaderboardId,
                                              final LoadedFriendsListener listener) {
        for (int i = 0; i < playingFriends.size(); i++) {
            loadWeeklyLeaderboardFromPrefs(playingFriends.get(i),
                    leaderboardId);
        }
        PendingResult<Leaderboards.LoadScoresResult> pendingFriendsResult = Games.Leaderboards.loadTopScores(
                mHelper.getApiClient(), leaderboardId,
                LeaderboardVariant.TIME_SPAN_WEEKLY,
                LeaderboardVariant.COLLECTION_SOCIAL, 25);
        pendingFriendsResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult loadScoreResult) {
                // Every friend is set to 0 first, so friends missing from the top results end up
                // at 0 instead of keeping an older score. The results hold up to 25 scores, the
                // most that one page of the service gives.
                for (int i = 0; i < playingFriends.size(); i++) {
                    PlayingEntity playingEntity = playingFriends.get(i);
                    playingEntity.setScore(leaderboardId, 0);
                    if (playingEntity.getId() != null) {
                        saveWeeklyLeaderboardToPrefs(playingEntity,
                                leaderboardId, 0);
                    }
                }
                LeaderboardScoreBuffer scores = loadScoreResult.getScores();
                for (int i = 0; i < scores.getCount(); i++) {
                    LeaderboardScore score = scores.get(i);
                    String playerId = score.getScoreHolder().getPlayerId();
                    for (int j = 0; j < playingFriends.size(); j++) {
                        PlayingEntity playingEntity = playingFriends.get(j);
                        if (playingEntity.getId() != null
                                && playingEntity.getId().equals(playerId)) {
                            playingEntity.setScore(leaderboardId,
                                    (int) score.getRawScore());
                            saveWeeklyLeaderboardToPrefs(playingEntity,
                                    leaderboardId, (int) score.getRawScore());
                            break;
                        }
                    }
                }

                loadedWeeklyFriendsLeaderboardCount++;
                // 12 is the number of loadWeeklyFriendsLeaderboard calls made by
                // loadAllWeeklyFriendsLeaderboards. The counter is shared by all of them and reset
                // there, so the listener fires once, when the last of the 12 callbacks arrives.
                // Callbacks may arrive in any order.
                if (loadedWeeklyFriendsLeaderboardCount >= 12
                        && listener != null) {
                    listener.onFriendsLoaded();
                    // The current week is stored only in this branch, that is, when a listener was
                    // given and all 12 loads have finished.
                    saveWeek();
                }

                // The buffer is closed only after every score has been copied into the playing
                // entities.
                scores.close();
            }
        });
    }

    /**
     * This loads all weekly leaderboards and saves the data for all playing
     * friends. Connects multiple calls for each leaderboard and notifies the
     * listener, if everything was done.
     * @param listener
     *            Optional listener that can be notified if all data is saved
     *            for the playing friends.
     */
    private void loadAllWeeklyFriendsLeaderboards(final LoadedFriendsListener listener) {
        loadedWeeklyFriendsLeaderboardCount = 0;
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_easy_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_normal_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_hard_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "space_easy_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "space_normal_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "space_hard_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_easy_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_normal_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_hard_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_easy_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_normal_gs_leaderboard"),
                listener);
        loadWeeklyFriendsLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_hard_gs_leaderboard"),
                listener);
    }

    private void loadWeeklyPlayerLeaderboard(final String leaderboardId,
                                             final LoadedPlayerListener listener) {
        loadWeeklyLeaderboardFromPrefs(player, leaderboardId);
        PendingResult<Leaderboards.LoadPlayerScoreResult> pendingPlayerResult = Games.Leaderboards
                .loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(),
                        leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY,
                        LeaderboardVariant.COLLECTION_SOCIAL);
        pendingPlayerResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                int scoreValue = 0;
                // A player with no weekly score gets 0.
                if (scoreResult.getScore() != null) {
                    scoreValue = (int) scoreResult.getScore().getRawScore();
                }

                player.setScore(leaderboardId, scoreValue);
                saveWeeklyLeaderboardToPrefs(player, leaderboardId, scoreValue);

                // 12 matches the number of loadWeeklyPlayerLeaderboard calls in
                // loadAllWeeklyPlayerLeaderboards, which resets this counter. The listener runs
                // after this result's score is stored on the player.
                loadedWeeklyPlayerLeaderboardCount++;
                if (loadedWeeklyPlayerLeaderboardCount >= 12
                        && listener != null) {
                    listener.onPlayerLoaded();
                }
            }
        });
    }

    /**
     * This is a small method to save the weekly leaderboard data into shared preferences.
     */
    private void saveWeeklyLeaderboardToPrefs(PlayingEntity playingEntity,
                                              String leaderboardId, int score) {
        SharedPreferences.Editor editor = getWeeklyLeaderboardPreferences().edit();
        // The key format "score_<leaderboardId>_<playerId>" is shared with
        // loadWeeklyLeaderboardFromPrefs. Change both together.
        editor.putInt("score_" + leaderboardId + "_" + playingEntity.getId(),
                score);
        editor.commit();
    }

    /**
     * This loads the weekly leaderboard score of a playing entity.
     */
    private void loadWeeklyLeaderboardFromPrefs(PlayingEntity playingEntity,
                                                String leaderboardId) {
        // Outside the saved week, cached scores are reset to 0 and written back, so old weekly
        // scores are not shown.
        if (isCurrentWeek()) {
            playingEntity.setScore(
                    leaderboardId,
                    getWeeklyLeaderboardPreferences().getInt(
                            "score_" + leaderboardId + "_" + playingEntity.getId(),
                            0));
        } else {
            playingEntity.setScore(leaderboardId, 0);
            saveWeeklyLeaderboardToPrefs(playingEntity, leaderboardId, 0);
        }
    }

    /**
     * This loads all weekly leaderboards and saves the data for the current
     * user. Connects multiple calls for each leaderboard and notifies the
     * listener, if everything was done.
     * @param listener
     *            Optional listener that can be notified if all data is saved
     *            for the playing player.
     */
    private void loadAllWeeklyPlayerLeaderboards(final LoadedPlayerListener listener) {
        loadedWeeklyPlayerLeaderboardCount = 0;
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_easy_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_normal_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "classic_hard_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "space_easy_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "space_normal_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "space_hard_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_easy_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_normal_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "jungle_hard_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_easy_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_normal_gs_leaderboard"),
                listener);
        loadWeeklyPlayerLeaderboard(
                game.getLanguagesManager().getString(
                        "underwater_hard_gs_leaderboard"),
                listener);
    }

    /**
     * This loads all player data for the current user. Downloads the profile
     * image if requested.
     *
     * @param listener
     *            Optional listener for async functionallity.
     */
    public void loadPlayer(final LoadedPlayerListener listener) {
        Player currentPlayer = Games.Players.getCurrentPlayer(mHelper
                .getApiClient());
        // player stays null when there is no current player. In that case no weekly scores are
        // loaded and the listener is never called.
        player = null;
        if (currentPlayer != null) {
            String imagePath = null;
            // The icon image is preferred over the hi-res image. If neither exists, the path stays
            // null and no image is loaded.
            if (currentPlayer.getIconImageUri() != null) {
                imagePath = currentPlayer.getIconImageUri().toString();
            } else if (currentPlayer.getHiResImageUri() != null) {
                imagePath = currentPlayer.getHiResImageUri().toString();
            }
            player = new PlayingEntity(currentPlayer.getPlayerId(),
                    currentPlayer.getDisplayName(), imagePath, this,
                    loadProfileImages);
            loadAllWeeklyPlayerLeaderboards(listener);
        }
    }

    /**
     * This loads all playing friends that are connected via google play game
     * services. It also downloads the data of the weekly leaderboard and
     * requests profile images if called.
     *
     * @param listener
     *            Optional listener for async functionallity.
     */
    public void loadPlayingFriends(final LoadedFriendsListener listener) {
        // Cached friends are shown at once and replaced when the connected-players result arrives.
        loadFriendsFromPrefs();

        // Load all connected friends from google play game services.
        PendingResult<Players.LoadPlayersResult> pendingResult = Games.Players
                .loadConnectedPlayers(mHelper.getApiClient(), false);
        pendingResult
                .setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult players) {
                        // The cached entries are discarded here. Entries are rebuilt from the
                        // service result before the weekly scores are loaded for them.
                        playingFriends.clear();
                        PlayerBuffer buffer = players.getPlayers();
                        for (int i = 0; i < buffer.getCount(); i++) {
                            Player currentPlayer = buffer.get(i);
                            String imagePath = null;
                            if (currentPlayer.getIconImageUri() != null) {
                                imagePath = currentPlayer.getIconImageUri()
                                        .toString();
                            } else if (currentPlayer.getHiResImageUri() != null) {
                                imagePath = currentPlayer.getHiResImageUri()
                                        .toString();
                            }
                            playingFriends.add(new PlayingEntity(currentPlayer
                                    .getPlayerId(), currentPlayer
                                    .getDisplayName(), imagePath,
                                    GoogleGameServices.this, loadProfileImages));
                        }
                        // The player data is copied into PlayingEntity objects before the buffer
                        // is closed.
                        buffer.close();
                        saveFriendsToPrefs();
                        loadAllWeeklyFriendsLeaderboards(listener);
                    }
                });
    }

    /**
     * We save the ids and names of the player's friends to the preferences,
     * so we can show them at the next login before they are loaded again.
     */
    private void saveFriendsToPrefs() {
        SharedPreferences prefs = getWeeklyLeaderboardPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        // friends_count bounds the "friend_id_<i>" keys read in loadFriendsFromPrefs. Names are
        // stored under "<id>_name".
        editor.putInt("friends_count", playingFriends.size());
        for (int i = 0; i < playingFriends.size(); i++) {
            String id = playingFriends.get(i).getId();
            editor.putString("friend_id_" + i, id);
            editor.putString(id + "_name", playingFriends.get(i).getName());
        }

        editor.commit();
    }

    /**
     * We load the friends ids from shared preferences to temporarely set them
     * until we load the friends from google play game services. No profile
     * images are loaded for these entries.
     */
    private void loadFriendsFromPrefs() {
        playingFriends.clear();

        SharedPreferences prefs = getWeeklyLeaderboardPreferences();
        int count = prefs.getInt("friends_count", 0);
        for (int i = 0; i < count; i++) {
            String id = prefs.getString("friend_id_" + i, null);
            // A missing id is skipped, so the list can be shorter than friends_count.
            if (id != null) {
                // Cached friends have no image path and never load a profile image. The empty
                // string stands in for a missing name.
                playingFriends.add(new PlayingEntity(id, prefs.getString(id
                        + "_name", ""), null, this, false));
            }
        }
    }

    /**
     * This checks if the current week is saved to the preferences. Returns true
     * if it is the same week.
     */
    private boolean isCurrentWeek() {
        // The week is calculated in the GMT-8 zone with Sunday as the first day. saveWeek must use
        // the same settings, or the stored and current weeks will not match.
        Calendar calendar = Calendar
                .getInstance(TimeZone.getTimeZone("GMT-8"));
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        // If no week has been saved yet, the current week is used as the default, so the first run
        // counts as the current week.
        int week = getWeeklyLeaderboardPreferences().getInt("week",
                calendar.get(Calendar.WEEK_OF_YEAR));
        if (week == calendar.get(Calendar.WEEK_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Saves the current week into preferences.
     */
    private void saveWeek() {
        Calendar calendar = Calendar
                .getInstance(TimeZone.getTimeZone("GMT-8"));
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

        SharedPreferences.Editor editor = getWeeklyLeaderboardPreferences()
                .edit();
        editor.putInt("week", calendar.get(Calendar.WEEK_OF_YEAR));
        editor.commit();
    }

    /**
     * This downloads a texture from a given URI. We download the texture async
     * to allow not blocking the game loop. The texture is created and handed
     * to the listener within the main games thread via postRunnable().
     *
     * @param url
     *            The URI of the texture to download. Usually this points to a
     *            google service url, for example google play profile
     *            pictures.
     * @param listener
     *            This listener will be notified when the download finished.
     */
    @Override
    public void asyncDownloadTexture(final String url,
                                     final ImageDownloadFinishedListener listener) {
        // Posting to the Handler created in the constructor runs the load on the thread that built
        // this object.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadTextureOnMainThread(url, listener);
            }
        });
    }

    /**
     * Run this function on the main thread to start ASYNC downloading the given
     * url into an texture. You'll get a callback when the download finished.
     *
     * @param uriStr
     *            The web url to download or null for no image, if there was
     *            no url associated.
     */
    private void loadTextureOnMainThread(String uriStr,
                                         final ImageDownloadFinishedListener listener) {
        // With a null or empty url nothing is loaded and the listener is never called.
        if (uriStr != null && !uriStr.isEmpty()) {
            Uri uri = Uri.parse(uriStr);
            imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Uri uri, Drawable drawable,
                                          boolean isRequestedDrawable) {
                    // If the drawable is null, the listener is never called.
                    if (drawable != null) {
                        Bitmap texture = drawableToBitmap(drawable);
                        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is re-encoded as PNG because Pixmap is built from encoded
                        // image bytes.
                        texture.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        final Pixmap pixmap = new Pixmap(byteArray, 0,
                                byteArray.length);
                        // The Texture is created inside postRunnable so that it is built on the
                        // libGDX render thread, which holds the GL context. The Pixmap can be made
                        // on this thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Texture tex = new Texture(pixmap);
                                pixmap.dispose();
                                listener.onTextureDownloaded(tex);
                            }
                        });
                    }
                }
            }, uri);
        }
    }

    /**
     * This converts drawables into bitmaps.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable's own bitmap is returned as is.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Other drawables are drawn into a new ARGB bitmap of their intrinsic size. Drawables
        // without an intrinsic size report -1, which createBitmap rejects.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Sets the behavior for downloading profile pictures. */
    public void setLoadProfileImages(boolean loadProfileImages) {
        this.loadProfileImages = loadProfileImages;
    }

    /* ------------------------------------------------------
     * ----------------------- SHARING ----------------------
     * ------------------------------------------------------
     */

    @Override
    public void share(final String msg, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The share intent is built and started on the Handler's thread.
                PlusShare.Builder builder = new PlusShare.Builder(activity)
                        .setType("text/plain")
                        .setText(msg)
                        .setContentUrl(
                                Uri.parse(url));

                Intent intent = builder.getIntent();
                activity.startActivityForResult(intent,
                        GOOGLE_SHARE_REQUESTCODE);
            }
        });
    }

    @Override
    public void shareScreenshot(final String msg) {
        // Without a ShareManager, a screenshot share does nothing.
        if (shareManager != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // We wait here until the screenshot has been captured.
                        while (!shareManager.isScreenshotReady()) {
                        }

                        // This will take the saved screenshot and insert a copy
                        // of this image into the media store, so it can be
                        // shared via google+.
                        File file = new File(Environment
                                .getExternalStorageDirectory()
                                + "/cupcake2048",
                                "screenshot.png");
                        // The screenshot is copied into the media store so that share targets can
                        // read it by content URI.
                        String imageUri = MediaStore.Images.Media.insertImage(
                                activity.getContentResolver(),
                                file.getAbsolutePath(), null, null);

                        PlusShare.Builder builder = new PlusShare.Builder(
                                activity)
                                .setType("text/plain")
                                .addStream(
                                        Uri.parse(imageUri))
                                .setType("image/png");

                        if (msg != null) {
                            builder.setText(msg);
                        }

                        Intent intent = builder.getIntent();
                        activity.startActivityForResult(intent,
                                GOOGLE_SHARE_REQUESTCODE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException ex) {
                        // This toast is shown when no app can handle the share intent.
                        Toast toast = Toast
                                .makeText(
                                        activity.getApplicationContext(),
                                        game.getLanguagesManager().getString(
                                                "share_googleplus_no_app"),
                                        Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }
    }

    @Override
    public void setShareManager(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

}
