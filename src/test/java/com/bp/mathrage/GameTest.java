/*
 * Drives MathActivity under Robolectric as a player would, through the GameTestBase helpers, and
 * checks which layout is up by Current_screen. Each test opens a fresh activity with start();
 * state that must outlive a relaunch, such as difficulty and best scores, is checked through
 * leave() then start(). The game's timer moves only when a test idles the main looper, so idleFor
 * sets every time span.
 */
package com.bp.mathrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends GameTestBase {

    /**
     * Renders the window into an offscreen bitmap of its own size so that every view's drawing
     * code runs; it checks no pixels, and Bitmap.createBitmap throws if the screen has no size
     * yet.
     */
    private void drawScreen() {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void launcherStartsTheMainScreen() {
        start();
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MathActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.getApplication() instanceof MathApplication);
        assertEquals(R.layout.main_layout, activity.Current_screen);
        assertNotNull(activity.app_font);
        assertNotEquals(Typeface.DEFAULT, activity.app_font);
        int[] parts = { R.id.BG, R.id.diffButton, R.id.startButton, R.id.scoreButton, R.id.rateButton };
        for (int id : parts) {
            assertTrue(activity.findViewById(id).isShown());
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
        assertNull(activity.findViewById(R.id.diffButton).getTag());
        assertNotNull(activity.findViewById(R.id.rateButton).getTag());
        assertEquals("Start", ((_StartButton) activity.findViewById(R.id.startButton)).getText().toString());
        drawScreen();
    }

    @Test
    public void difficultyCyclesAndHardShowsFourAnswersForFiveSeconds() {
        start();
        // Difficulty starts at 0, easy; each click on diffButton moves it up one, here from 0 to 1
        // to 2.
        assertEquals(activity.getString(R.string._easy), activity.diff_names[activity.difficulty]);
        click(R.id.diffButton);
        assertEquals(activity.getString(R.string._normal), activity.diff_names[activity.difficulty]);
        click(R.id.diffButton);
        assertEquals(activity.getString(R.string._hard), activity.diff_names[activity.difficulty]);
        drawScreen();
        startGame();
        assertEquals(4, turn().AllResults.size());
        // On hard the answers strip is one quarter of the screen width tall, which matches
        // touchAnswer treating each circle as a square of the strip's height, side by side.
        assertEquals(activity.ScreenWidth / 4, answers().getHeight());
        drawScreen();
        // The hard turn lasts five seconds: at 4900 ms the game is still running, and 200 ms later
        // it has ended with reason 1, the time-out, where a wrong answer gives 2.
        idleFor(4900);
        assertEquals(R.layout.game_layout, activity.Current_screen);
        idleFor(200);
        assertEquals(R.layout.finish_game_layout, activity.Current_screen);
        assertEquals(1, activity.finish_game_reason);
        drawScreen();

        pressBack();
        click(R.id.diffButton);
        assertEquals(0, activity.difficulty);
    }

    @Test
    public void startOpensTheGameWithAnEquationAndARunningTimer() {
        start();
        startGame();
        assertEquals(R.layout.game_layout, activity.Current_screen);
        // The equation holds only digits, spaces, brackets and the four operators, and the default
        // easy level gives three answers.
        assertTrue(turn().Equation.matches("[-+*/() 0-9]+"));
        assertEquals(3, turn().AllResults.size());
        _TimerView timer = activity.findViewById(R.id.timerView);
        long before = timer.Segment;
        idleFor(1000);
        // Segment counts elapsed milliseconds; the check lets it trail the 1000 ms idled by up to
        // 10 ms.
        assertTrue(timer.Segment >= before + 990);
        drawScreen();
    }

    @Test
    public void rightAnswersGiveNewTurnsAndPointsForTheTimeLeft() {
        start();
        startGame();
        // Each right answer adds a turn, so GameTurns holds one more entry than answers given, and
        // a turn's Points is the running total. answerRightAfter prices an answer as (limit in ms
        // minus Segment) / 100, so with a 5 s limit an answer at Segment 1500 would earn 35.
        int first = answerRightAfter(1500);
        assertEquals(2, activity.GameTurns.size());
        assertEquals(first, (int) activity.GameTurns.get(0).Points);
        assertTrue(first > 0 && first < 60);
        int second = answerRightAfter(500);
        assertEquals(3, activity.GameTurns.size());
        assertEquals(first + second, (int) activity.GameTurns.get(1).Points);
        assertEquals(R.layout.game_layout, activity.Current_screen);
    }

    @Test
    public void wrongAnswerEndsTheGameWithItsHeading() {
        start();
        startGame();
        // A wrong answer ends the game at once, with reason 2.
        touchWrongAnswer();
        assertEquals(R.layout.finish_game_layout, activity.Current_screen);
        assertEquals(2, activity.finish_game_reason);
        drawScreen();
    }

    @Test
    public void finishKeepsTheBestScoreAndOkReturnsToTheMainScreen() {
        start();
        startGame();
        int best = answerRightAfter(100);
        touchWrongAnswer();
        assertEquals(best, activity.diff_points[0]);
        clickPastAd(R.id.FinishScreenOK);
        assertEquals(R.layout.main_layout, activity.Current_screen);

        startGame();
        // diff_points keeps each difficulty's best, index 0 for easy; answering after 4000 ms
        // leaves less time and earns less, so the kept best must not change.
        assertTrue(answerRightAfter(4000) < best);
        touchWrongAnswer();
        assertEquals(best, activity.diff_points[0]);
    }

    @Test
    public void backKeyReturnsFromGameAndFinishToTheMainScreen() {
        start();
        startGame();
        pressBack();
        assertEquals(R.layout.main_layout, activity.Current_screen);
        assertNotNull(activity.findViewById(R.id.startButton));
        startGame();
        touchWrongAnswer();
        pressBack();
        assertEquals(R.layout.main_layout, activity.Current_screen);
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        start();
        click(R.id.rateButton);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bp.mathrage", store.getDataString());
    }

    @Test
    public void dataIsKeptAndStartsBringTheNoticeThenTheRateDialog() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.diffButton);
        startGame();
        int best = answerRightAfter(100);
        touchWrongAnswer();
        leave();

        // A second launch restores the chosen difficulty and its best score, then shows the ads
        // notice, whose negative button closes it.
        start();
        assertEquals(1, activity.difficulty);
        assertEquals(best, activity.diff_points[1]);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string._adsclick), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        leave();

        // The third launch brings the rate dialog; its positive button opens the store page once
        // pending main-loop tasks have run, and its negative button closes the dialog.
        start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string._likeme), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("market://details?id=com.bp.mathrage", shadowOf(activity).getNextStartedActivity().getDataString());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(rate.isShowing());
    }
}
