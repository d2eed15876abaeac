/*
 * Tests GoogleGameServices against Games and GoogleApiClient stubs whose static fields hold the
 * leaderboard scores per player, unlocked achievements, achievement steps, friends and sign-in
 * failure. setUp replaces all of them before each test. Gdx preferences are backed by the
 * activity's SharedPreferences, so HIGHSCORE and WEEKLY_LEADERBOARDS values written here are the
 * ones the service reads. Requests made before sign-in run only after the main looper is idled,
 * and started screens are matched by request code.
 */
package com.lorriro.cupcake.android.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.LanguagesManager;
import com.lorriro.cupcake.ShareManager;
import com.lorriro.cupcake.social.PlayingEntity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in, leaderboards, achievements, weekly scores and sharing. Leaderboard ids are their string keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the screenshot
public class GoogleGameServicesTest {
    /**
     * The highscore stored under classic_easy is submitted to this id, that is the key plus
     * "_gs_leaderboard".
     */
    private static final String LB = "classic_easy_gs_leaderboard";
    private final Player me = new Player("me", "Me");
    private Activity activity;
    private GoogleGameServices services;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gdx.app = mock(Application.class);
        // Each preferences name maps to the SharedPreferences of the same name.
        when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> new AndroidPreferences(prefs(i.getArgument(0))));
        Games.Leaderboards = new Leaderboards();
        Games.Achievements = new Achievements();
        Games.Players = new Players();
        Games.Players.current = me;
        GoogleApiClient.signInFails = false;
        Game game = mock(Game.class);
        LanguagesManager strings = mock(LanguagesManager.class);
        // getString returns its key, so shared texts and ids can be compared directly.
        when(strings.getString(anyString())).thenAnswer(i -> i.getArgument(0));
        when(game.getLanguagesManager()).thenReturn(strings);
        services = new GoogleGameServices(activity, activity.getApplicationContext(), game);
        services.onCreate();
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn() {
        // onStart begins sign-in, and idling delivers its result.
        services.onStart();
        idle();
    }

    private Intent started(int requestCode) {
        // Fails unless the next activity was started for result with the expected request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void befriend(Player friend, long score) {
        Games.Players.friends.add(friend);
        // Creates the leaderboard's score map on first use.
        Games.Leaderboards.scores.computeIfAbsent(LB, id -> new HashMap<>()).put(friend, score);
    }

    @Test
    public void signsInForTheLeaderboardThenSubmitsLoadsFriendsAndShares() throws Exception {
        befriend(new Player("f", "Friend"), 70);
        prefs("HIGHSCORE").edit().putInt("classic_easy", 50).commit();
        services.showLeaderboard(LB);
        // The leaderboard waits for sign-in and opens only after idling, with request code 2.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(LB, started(2).getStringExtra("id"));
        // The stored highscore of 50 is submitted for the signed-in player alongside the friend's
        // 70.
        assertEquals(Map.of(me, 50L, Games.Players.friends.get(0), 70L), Games.Leaderboards.scores.get(LB));
        assertEquals(50, services.getPlayer().getScore(LB));
        assertEquals(70, services.getPlayingFriends().get(0).getScore(LB));
        services.unlockAchievement("first", "first");
        assertEquals(Set.of("first"), Games.Achievements.unlocked);

        services.share("text", "http://example.org");
        idle();
        assertEquals("text", started(GoogleGameServices.GOOGLE_SHARE_REQUESTCODE).getStringExtra(Intent.EXTRA_TEXT));
        // The screenshot is read from this path, and a 4 by 4 PNG is enough because native
        // graphics mode decodes it.
        File shot = new File(Environment.getExternalStorageDirectory() + "/cupcake2048", "screenshot.png");
        shot.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", shot);
        ShareManager shareManager = mock(ShareManager.class);
        when(shareManager.isScreenshotReady()).thenReturn(true);
        services.setShareManager(shareManager);
        // The MediaStore insert made by shareScreenshot receives id 1, and the bytes written to it
        // are captured in saved.
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"); // the first insert
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(image, saved);
        services.shareScreenshot("look");
        idle();
        // A non-empty stream shows the image was saved before the share intent was sent.
        assertTrue(saved.size() > 0);
        Intent shared = started(GoogleGameServices.GOOGLE_SHARE_REQUESTCODE);
        assertEquals("image/png", shared.getType());
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("look", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedSignInDropsRequestsAndAchievementsShowAfterSignIn() {
        GoogleApiClient.signInFails = true;
        // With sign-in failing, the request is dropped, so after a later sign-in nothing opens.
        services.showLeaderboard(null);
        idle();
        GoogleApiClient.signInFails = false;
        signIn();
        assertTrue(services.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After signing out, showAchievements signs in again and then opens with request code 3.
        services.getGameHelper().signOut();
        services.showAchievements();
        idle();
        assertEquals("achievements", started(3).getAction());
    }

    @Test
    public void incrementsAchievementsInStepsOfFive() {
        signIn();
        List<Integer> steps = new ArrayList<>();
        // The step count follows value / 5 and never goes down: 4 gives 0, 7 gives 1, 13 gives 2,
        // then 9 leaves it at 2 and 15 gives 3.
        for (int value : new int[] {4, 7, 13, 9, 15}) {
            services.setAchievementValue("steps", value, "steps");
            steps.add(Games.Achievements.steps.getOrDefault("steps", 0));
        }
        assertEquals(List.of(0, 1, 2, 2, 3), steps);
    }

    @Test
    public void sendsEachHighscoreOnce() {
        prefs("HIGHSCORE").edit().putInt("space_hard", 80).commit();
        signIn();
        Games.Leaderboards.scores.clear();
        // The highscore of 80 was sent at sign-in, so reconnecting with the same value sends
        // nothing.
        services.getGameHelper().reconnectClient();
        idle();
        assertTrue(Games.Leaderboards.scores.isEmpty());
        prefs("HIGHSCORE").edit().putInt("space_hard", 90).commit();
        services.getGameHelper().reconnectClient();
        idle();
        // Only the new value of 90 is sent, to space_hard_gs_leaderboard.
        assertEquals(Map.of(me, 90L), Games.Leaderboards.scores.get("space_hard_gs_leaderboard"));
    }

    @Test
    public void sortsFriendsByScore() {
        befriend(new Player("a", "A"), 3);
        befriend(new Player("b", "B"), 9);
        befriend(new Player("c", "C"), 3);
        signIn();
        // Highest score comes first, and the tie between a and c keeps the order they were added
        // in.
        assertEquals(List.of("b", "a", "c"),
                services.getSortedPlayingFriends(LB, 3).stream().map(PlayingEntity::getId).toList());
    }

    /** The friend's score before the service answers: the one cached this week. */
    private int cachedFriendScore() {
        services.loadPlayingFriends(null);
        // Running one task only returns the cached score before the service's answer arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return services.getPlayingFriends().get(0).getScore(LB);
    }

    @Test
    public void resetsCachedWeeklyScoresInANewWeek() {
        befriend(new Player("f", "Friend"), 50);
        signIn();
        // The first full load caches the friend's 50 for this week.
        services.loadPlayingFriends(() -> { });
        idle();
        // The service now holds 80, but the cache still gives 50.
        Games.Leaderboards.scores.get(LB).put(Games.Players.friends.get(0), 80L);
        assertEquals(50, cachedFriendScore());
        idle();
        SharedPreferences weekly = prefs("WEEKLY_LEADERBOARDS");
        // Moving the stored week back by one makes the cache look old, so the cached score resets
        // to 0.
        weekly.edit().putInt("week", weekly.getInt("week", 0) - 1).commit();
        assertEquals(0, cachedFriendScore());
    }
}
