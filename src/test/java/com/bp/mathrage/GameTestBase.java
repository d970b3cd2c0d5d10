package com.bp.mathrage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts the app as the launcher does and drives it as a player does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    ActivityController<MathActivity> controller;
    MathActivity activity;

    /** A device on Wi-Fi: Android names the active network's type, Robolectric's default does not. */
    @Before
    public void connectToWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    void start() {
        controller = Robolectric.buildActivity(MathActivity.class).setup();
        activity = controller.get();
        idleFor(0);
    }

    /** Pauses and closes the app, as leaving it does. */
    void leave() {
        controller.pause().stop().destroy();
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks a button and, where an interstitial was shown first, waits until it hands back the
     * pending action; then the new screen is laid out.
     */
    void clickPastAd(int id) {
        int screen = activity.Current_screen;
        click(id);
        if (activity.Current_screen == screen) idleFor(200);
        idleFor(0);
    }

    void startGame() {
        clickPastAd(R.id.startButton);
    }

    MathTurn turn() {
        return activity.GameTurns.get(activity.GameTurns.size() - 1);
    }

    _AnswersButton answers() {
        return (_AnswersButton) ((ViewGroup) activity.findViewById(R.id.gameBG2)).getChildAt(2);
    }

    /** Taps the centre of answer circle i. */
    void touchAnswer(int i) {
        View button = answers();
        float x = button.getHeight() * i + button.getHeight() / 2f;
        float y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    void touchWrongAnswer() {
        touchAnswer((turn().CorrectResult + 1) % turn().AllResults.size());
    }

    /** Answers right after the given time and returns the points that answer earns. */
    int answerRightAfter(long millis) {
        idleFor(millis);
        long segment = ((_TimerView) activity.findViewById(R.id.timerView)).Segment;
        touchAnswer(turn().CorrectResult);
        return (int) ((activity.diff_time[activity.difficulty] * 1000 - segment) / 100);
    }

    void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The sign-in screen that the start opened returns with the player's account. */
    void signIn() {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, MathActivity.RESULT_OK,
                new Intent().putExtra(GoogleSignInClient.EXTRA_ACCOUNT, "player"));
        idleFor(0);
    }
}
