/*
 * Runs sign-in, leaderboard and ad flows against the Play services stubs, which keep the signed-in
 * account and each leaderboard's best score in the app's preferences and rank the player first.
 * Those preferences outlive leave(), so a later start() sees what an earlier launch stored.
 */
package com.bp.mathrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Random;

public class PlayServicesTest extends GameTestBase {

    /** ShowInterstitial shows one, where one is loaded, when rnd.nextInt(3) is 1. */
    private void offerAnInterstitialEveryTime() {
        // Only nextInt(int) is fixed; any other draw from rnd stays random.
        activity.rnd = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
    }

    @Test
    public void failedSilentSignInOpensTheSignInScreenWhoseOkSignsInAndSubmits() {
        start();
        // With no stored account the stub's silent sign-in fails, so the activity opens the
        // sign-in screen with request code 20002; cancelling with no data is a failed result.
        ShadowActivity.IntentForResult screen = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(20002, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, MathActivity.RESULT_CANCELED, null);
        idleFor(0);
        assertFalse(activity.isSignedIn());

        // A best set before signing in reaches the board once sign-in succeeds, since the stub
        // returns rank 1 only for a board that holds a score.
        activity.diff_points[0] = 37;
        signIn();
        assertTrue(activity.isSignedIn());
        assertEquals(1, activity.diff_leaderboards_pos[0]);
        leave();

        start();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(37, activity.diff_points[0]);
    }

    @Test
    public void scoresReachTheLeaderboardAndComeBackToTheScoreCard() {
        start();
        click(R.id.scoreButton);
        idleFor(0);
        assertEquals(20002, shadowOf(activity).peekNextStartedActivityForResult().requestCode);

        signIn();
        startGame();
        answerRightAfter(100);
        touchWrongAnswer();
        idleFor(0);
        int best = activity.diff_points[0];
        assertTrue(best > 0);
        assertEquals(1, activity.diff_leaderboards_pos[0]);
        pressBack();

        // Once zeroed locally, the best and the rank come back from the stub board on resume.
        activity.diff_points[0] = 0;
        activity.diff_leaderboards_pos[0] = 0;
        controller.pause().resume();
        idleFor(0);
        assertEquals(best, activity.diff_points[0]);
        assertEquals(1, activity.diff_leaderboards_pos[0]);

        click(R.id.diffButton);
        idleFor(0);
        // Normal has no score on the board, so the stub loads null and the rank stays 0.
        assertEquals(0, activity.diff_leaderboards_pos[1]);

        click(R.id.scoreButton);
        idleFor(0);
        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, board.requestCode);
    }

    @Test
    public void bannerShowsOnTheMainScreenOnlyAndIsRemovedOnPause() {
        start();
        assertSame(activity.findViewById(R.id.gameBG), activity.adView.getParent());
        startGame();
        assertFalse(activity.adView.isAttachedToWindow());
        pressBack();
        assertSame(activity.findViewById(R.id.gameBG), activity.adView.getParent());
        controller.pause();
        assertNull(activity.adView.getParent());
    }

    @Test
    public void dismissedInterstitialRunsThePendingAction() {
        start();
        offerAnInterstitialEveryTime();
        // The stub dismisses the interstitial as soon as it is shown, so the 200 ms before the
        // game opens is the activity's own wait.
        click(R.id.startButton);
        assertEquals(R.layout.main_layout, activity.Current_screen);
        idleFor(200);
        assertEquals(R.layout.game_layout, activity.Current_screen);
        idleFor(0);
        touchWrongAnswer();
        click(R.id.FinishScreenOK);
        assertEquals(R.layout.finish_game_layout, activity.Current_screen);
        idleFor(200);
        assertEquals(R.layout.main_layout, activity.Current_screen);
    }

    @Test
    public void adClickKeepsAdsOffForSixHours() {
        start();
        // A click on the banner removes it, and the next launch builds no banner and skips the
        // interstitial even when rnd offers one.
        activity.adView.performClick();
        assertNull(activity.adView.getParent());
        leave();

        start();
        assertNull(activity.adView);
        offerAnInterstitialEveryTime();
        click(R.id.startButton);
        assertEquals(R.layout.game_layout, activity.Current_screen);
        leave();

        // Six hours pass: the kept time of the click moves that far back.
        SharedPreferences settings = activity.getSharedPreferences("settings", 0);
        // The stored click time moves back by 6 × 60 × 60 × 1000 = 21,600,000 ms, so the next
        // launch builds the banner again.
        settings.edit().putLong("adsclicked", settings.getLong("adsclicked", 0) - 6 * 60 * 60 * 1000L).commit();
        start();
        assertNotNull(activity.adView);
    }
}
