/*
 * Runs a timed arithmetic quiz that switches between a main menu, a game screen and a finish
 * screen through ChangeScreen, with banner and interstitial ads and leaderboards per difficulty.
 * GenerateMathTurn closes the scoring of the previous turn and builds the next expression with
 * shuffled answer choices, and FinishGame submits the last completed turn's points. onStart loads
 * saved state, counts starts, loads an interstitial and signs in; onResume re-attaches the banner
 * and fetches the rank; onPause detaches the banner and saves. A recorded ad-click time in the
 * "settings" preferences turns ads off for six hours, while best scores and ranks live in separate
 * "options" preferences.
 */
package com.bp.mathrage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Random;

public class MathActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that ties the interactive sign-in intent to its result in onActivityResult; the
     * leaderboard screen is started with 0, so its result is ignored there.
     */
    private static final int RC_SIGN_IN = 20002;
    /**
     * Holds a loaded interstitial; it is null until a load succeeds, after a failed load, and from
     * the moment one is shown until the next load completes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Banner created once in CreateAd; ShowAd and HideAd move it in and out of the current layout
     * instead of creating new ones.
     */
    public AdView adView;

    /**
     * Usable drawing width after onCreate caps it to a 16:9 portrait area, so it can be smaller
     * than the physical width.
     */
    public int ScreenWidth = 0;
    public int ScreenHeight = 0;
    /**
     * Ratio of the real width to the capped width; stays 1 unless onCreate had to narrow the
     * screen.
     */
    public float w_h_koef = 1;
    /**
     * Index 0, 1 or 2 into every diff_ array; saved and restored with the other preferences and
     * cycled by the difficulty button.
     */
    public int difficulty = 0;
    /**
     * Per-difficulty arrays are all indexed by difficulty, so each must keep exactly three
     * entries.
     */
    public int[] diff_time = { 6, 6, 5 };
    /**
     * Best known score per difficulty, raised by local games in FinishGame or by higher
     * leaderboard scores in getrank, never lowered.
     */
    public int[] diff_points = { 0, 0, 0 };
    public String[] diff_time_Str = { "6 sec", "6 sec", "5 sec" };
    public String[] diff_names = { "Easy", "Normal", "Hard" };
    public String[] diff_leaderboards = { "YOUR_LEADERBOARD_ID_EASY",
                                          "YOUR_LEADERBOARD_ID_NORMAL",
                                          "YOUR_LEADERBOARD_ID_HARD" };

    /**
     * Last leaderboard rank fetched per difficulty; overwritten whenever getrank receives a score,
     * and persisted across runs.
     */
    public long[] diff_leaderboards_pos = { 0, 0, 0 }; // get leaderboard position

    public Typeface app_font = null;

    /**
     * The last element is always the turn currently on screen with its Points not yet final; the
     * one before it is the last completed turn.
     */
    public ArrayList<MathTurn> GameTurns = new ArrayList<MathTurn>();

    public MathRandomExpr mathe = new MathRandomExpr();

    public MathEval matheval = new MathEval();

    /**
     * Stored by FinishGame for whatever reads it on the finish screen.
     */
    public int finish_game_reason = 0;
    /**
     * Layout id last passed to ChangeScreen; onKeyDown uses it to decide where the back key goes.
     */
    public int Current_screen = 0; // id of the current layout

    public Random rnd = new Random();

    /**
     * Preferences file for the start counter and ad-click time, kept apart from the "options" file
     * used by loaddata and savedata.
     */
    private String PREFS_NAME = "settings";

    /**
     * True while ads are suppressed after a click; recomputed from the stored click time in
     * CreateAd and set directly by both ad click callbacks.
     */
    private Boolean NOADDS_ONCE = false;
    private Boolean NOADDS = false;

    /**
     * Lets anonymous listeners reach the activity, where this would refer to the listener itself.
     */
    private MathActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which is why it comes ahead of super.onCreate and
        // ChangeScreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        try {

            // Initialization finishes asynchronously, so the banner is only built and attached
            // from the callback, possibly after the first layout is already showing.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    CreateAd();
                    ShowAd();
                }
            });
            // Any failure in ad setup is swallowed so the game still starts without ads.
            MobileAds.setAppMuted(true);

        } catch (Exception e) { }

        // localized difficulty names
        diff_names[0] = getString(R.string._easy);
        diff_names[1] = getString(R.string._normal);
        diff_names[2] = getString(R.string._hard);

        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get Screen Height Width
        DisplayMetrics metrics = new DisplayMetrics();
        // Example of the cap below: 1200x1920 gives 1920/1.77 ≈ 1084.7, so w_h_koef ≈ 1.106 and
        // ScreenWidth becomes 1084; 1080x1920 stays unchanged because 1080 is below the limit.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;

        // Only screens wider than a 16:9 portrait shape are narrowed; taller ones keep their full
        // width.
        if(ScreenWidth > ((float)ScreenHeight/1.77f)){
            w_h_koef = (float)ScreenWidth / ((float)ScreenHeight/1.77f); // 16:9
            ScreenWidth = (int)((double)ScreenHeight/1.77);
        }

        // Loaded once here and shared through the public field so other views use the same font.
        app_font = Typeface.createFromAsset(getAssets(), "fonts/f.ttf");


        // Goes through ChangeScreen rather than setContentView so Current_screen and the banner
        // state are set from the first screen.
        ChangeScreen(R.layout.main_layout);

    }

    /**
     * Detaches the banner and saves scores, ranks and difficulty before the activity loses the
     * foreground, so progress survives if the process is killed.
     */
    protected void onPause() {
        HideAd();
        savedata();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Only sign-in results are handled; a successful sign-in immediately submits the stored
        // best score for the current difficulty.
        if (requestCode == RC_SIGN_IN) {
            if (responseCode == RESULT_OK) {
                // Check if the result includes a sign-in error.

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                // Both a cancelled activity and a failed result end in onSignInFailed, which
                // currently does nothing, so the game runs on without leaderboards.
                if (result.isSuccess()) {
                    onSignInSucceeded();
                } else {
                    onSignInFailed();
                }
                return;
            } else {
                onSignInFailed();
            }
        }
    }


    /**
     * Continuation run by ShowInterstitial when no interstitial is shown; when one is shown, the
     * ad's dismiss callback does the follow-up work instead.
     */
    public interface ExecCode {
        public void Exec();
    }

    /**
     * Asks the player to rate the app and, on yes, opens the store page for this package name.
     */
    public void rate_dialog() {
        AlertDialog rate_dialog = new AlertDialog.Builder(this).create();
        rate_dialog.setMessage(getString(R.string._likeme));
        rate_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Launch errors such as no store app being installed are swallowed, so the dialog just
        // closes.
        rate_dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string._yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id="
                                            + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                });
        rate_dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string._no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        rate_dialog.show();
    }

    /**
     * Requests one interstitial; on success it wires callbacks that reload the next ad after
     * dismissal and record clicks, so at most one loaded ad is held at a time.
     */
    public void LoadInterstitial() {
        try {
            // The ad request is wrapped so that errors, including missing classes from the ads
            // library, never crash the caller.
            InterstitialAd.load(
                    this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            // The mInterstitialAd reference will be null until an ad is loaded.
                            mInterstitialAd = interstitialAd;

                            // The callbacks are attached to each new ad before it can be shown,
                            // because show() in ShowInterstitial relies on them to continue the
                            // game flow.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    try{
                                        // Starts loading the next interstitial right away so one
                                        // may be ready for the next start or finish.
                                        LoadInterstitial();
                                        Runnable refresh = new Runnable() {
                                            public void run() {

                                                // Repeats the start-button sequence when the current
                                                // layout holds gameBG, because ShowInterstitial
                                                // skipped its continuation while the ad was shown.
                                                if (findViewById(R.id.gameBG) != null) {

                                                    GameTurns.clear();
                                                    GenerateMathTurn();
                                                    ChangeScreen(R.layout.game_layout);
                                                    findViewById(R.id.EquationView).invalidate();
                                                    (( _TimerView)findViewById(R.id.timerView)).Start();

                                                }

                                                // A layout holding gameBG3 is sent back to the main
                                                // layout, the same continuation used by the finish
                                                // screen's OK button.
                                                if (findViewById(R.id.gameBG3) != null) {

                                                    ChangeScreen(R.layout.main_layout);
                                                }

                                            }
                                        };

                                        // The 200 ms delay lets the activity return to the
                                        // foreground before the layout is swapped.
                                        new Handler().postDelayed(refresh, 200);

                                    }catch (NoClassDefFoundError | Exception e) { }

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                }

                                // Clearing the reference here means ShowInterstitial falls back to
                                // running the continuation directly until the reload in the
                                // dismiss callback finishes.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdClicked() {

                                    // Same suppression as a banner click: stores the click time so
                                    // CreateAd skips the banner for the next six hours, and
                                    // detaches the current banner now.
                                    NOADDS_ONCE = true;

                                    SharedPreferences settings = self.getSharedPreferences(PREFS_NAME, 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putLong("adsclicked", System.currentTimeMillis());
                                    editor.apply();
                                    HideAd();

                                }


                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Leaves the reference null so ShowInterstitial runs its continuation
                            // without an ad.
                            mInterstitialAd = null;
                            Log.d("Tavla-ADmob-inters", loadAdError.getMessage());
                        }
                    });
        }catch (Throwable e){ }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // load settings
        loaddata();

        //counting run-time of program
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // The count is read before being incremented, so n_runs is 0 on the first start, 1 on the
        // second and 2 on the third.
        int n_runs = settings.getInt("runtimecount", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("runtimecount", n_runs+1);
        editor.apply();

        LoadInterstitial();

        // The explanation about ad clicks appears only on the second start and the rating request
        // only on the third, each exactly once.
        if(n_runs == 1) {
            AlertDialog ads_dialog = new AlertDialog.Builder(self).create();
            ads_dialog.setTitle("Ads");
            ads_dialog.setMessage(getString(R.string._adsclick));
            ads_dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            ads_dialog.show();
        }

        // onStart runs on every return to the foreground, so these counts track starts of the
        // activity, not installs.
        if(n_runs == 2)
            rate_dialog();

        //Begin User-Initiated Sign In
        beginUserInitiatedSignIn();

    }

    /**
     * Interactive sign-in; its result returns through onActivityResult with RC_SIGN_IN.
     */
    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Tries a silent sign-in first and only shows the account chooser when that fails, then
     * submits the stored score once signed in.
     */
    public void beginUserInitiatedSignIn() {
        // start the sign-in flow
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Passing this binds the listener to the activity's lifecycle, so it is dropped if the
        // activity stops before the task completes.
        signInClient.silentSignIn().addOnCompleteListener(this,
          new OnCompleteListener<GoogleSignInAccount>() {
              @Override
              public void onComplete(Task<GoogleSignInAccount> task) {
                  if (task.isSuccessful()) {
                      // The signed in account is stored in the task's result.
                      onSignInSucceeded();
                  } else {
                      // Player will need to sign-in explicitly using via UI
                      startSignInIntent();
                  }
              }
          }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowAd();

        // get score from google play
        getrank(difficulty);

    }

    /**
     * Returns true only when the active network reports type WIFI or MOBILE and is connected; no
     * active network or any other type gives false.
     */
    public boolean isInternetReachable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        boolean isWIFI = false;
        boolean isMobile = false;

        // With airplane mode or no connection getActiveNetworkInfo returns null, which leaves both
        // flags false.
        if (ni != null) {

            if (ni.getTypeName().equalsIgnoreCase("WIFI")){
                if (ni.isConnected())
                    isWIFI = true;
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected())
                    isMobile = true;
            }
        }

        if ( isWIFI || isMobile )
            return true;
        else
            return false;

    }

    /**
     * Builds the banner unless the current layout holds gameBG2 or an ad was clicked in the last
     * six hours; it loads the ad but does not attach it, which ShowAd does.
     */
    public void CreateAd(){

        // Returning early leaves adView null, so ShowAd and HideAd do nothing for the rest of this
        // activity instance.
        if (findViewById(R.id.gameBG2) != null)
            return;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // Elapsed time is divided down to whole hours with integer division, so 5 h 59 min gives 5
        // and suppresses ads while 6 h gives 6 and allows them; with no stored click the default 0
        // makes the gap huge and ads show.
        NOADDS_ONCE = (System.currentTimeMillis() - settings.getLong("adsclicked", 0)) / 1000 / 60 / 60 < 6;

        // Ads stay off for six hours after an ad click
        try {

            // The ad listener is attached after loadAd, so callbacks fire for this request only if
            // it has not already completed.
            if(!NOADDS_ONCE) {

                adView = new AdView(this);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setAdSize(AdSize.SMART_BANNER);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setBackgroundColor(Color.TRANSPARENT);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) { }

                    @Override
                    public void onAdClicked() {
                        NOADDS_ONCE = true;

                        SharedPreferences settings = self.getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putLong("adsclicked", System.currentTimeMillis());
                        editor.apply();
                        HideAd();
                    }

                    @Override
                    public void onAdLoaded() {  }

                    @Override
                    public void onAdClosed() { }

                    @Override
                    public void onAdOpened() { }

                });

            }

        }catch (Exception e) {}

    }
    /**
     * Attaches the banner to the bottom of the gameBG container, but only when a banner exists and
     * the current layout contains gameBG; on other layouts it does nothing.
     */
    public void ShowAd(){
        if(adView != null && findViewById(R.id.gameBG) != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        adView.resume();
                        adView.setEnabled(true);

                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

                        // A view can have only one parent, and addView throws if it already has
                        // one, so the banner is first detached from the layout it was in before
                        // the screen changed.
                        if(adView.getParent() != null)
                            ((ViewGroup)adView.getParent()).removeView(adView);

                        ((RelativeLayout) findViewById(R.id.gameBG)).addView(adView, adParams);

                    }catch (Exception e){ }
                }
            });
    }
    /**
     * Pauses and detaches the banner; like ShowAd it only acts when the current layout contains
     * gameBG.
     */
    public void HideAd(){
        if(adView != null && findViewById(R.id.gameBG) != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        adView.pause();
                        adView.setEnabled(false);

                        if(adView.getParent() != null)
                            ((ViewGroup)adView.getParent()).removeView(adView);

                    }catch (Exception e){ }

                }
            });
    }

    /**
     * Every screen switch goes through here so Current_screen stays in step with the visible
     * layout and the banner is re-attached to the new view tree.
     */
    public void ChangeScreen(int new_screenid) {
        setContentView(new_screenid);
        Current_screen = new_screenid;
        ShowAd();
    }

    /**
     * Back on the game or finish screen returns to the main layout and consumes the key; on any
     * other screen the default handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){

            if(Current_screen == R.layout.finish_game_layout){
                ChangeScreen(R.layout.main_layout);
                return true;
            }

            if(Current_screen == R.layout.game_layout){
                ChangeScreen(R.layout.main_layout);
                return true;
            }

            return super.onKeyDown(keyCode, event);

        } else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Submits the stored best for the selected difficulty, so a score reached while signed out
     * reaches the leaderboard at the next sign-in.
     */
    public void onSignInSucceeded() {
        // submit score
        submit_score(diff_points[difficulty], difficulty);
    }

    public void onSignInFailed() {
    }

    /**
     * Fetches the player's all-time public score for the given difficulty and, when the call
     * succeeds, keeps the higher score and stores the rank; it skips quietly when offline or
     * signed out.
     */
    public void getrank(int _diff) {

        if(!isInternetReachable())
            return;

        if (!isSignedIn()) {
            return;
        }

        // Copied into a final local because the anonymous listener needs it, and it keeps the
        // result tied to the difficulty requested even if the player changes difficulty before the
        // task completes.
        final int _diff2 = _diff;
        String leaderboardId = diff_leaderboards[_diff];

        Task<AnnotatedData<LeaderboardScore>> _getScoreTask;
        _getScoreTask = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);

        _getScoreTask.addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onComplete(Task<AnnotatedData<LeaderboardScore>> task) {
                if (task.isSuccessful())
                {
                    LeaderboardScore ls = task.getResult().get();
                    if (ls != null) {

                        // The remote score only raises the local best; a lower remote score, for
                        // example after an offline game, leaves the local value in place.
                        if (ls.getRawScore() > diff_points[_diff2] )
                            diff_points[_diff2] = (int)ls.getRawScore();

                        // best rank
                        diff_leaderboards_pos[_diff2] = ls.getRank();

                        // The score button is redrawn only if it exists in the current layout,
                        // since the result can arrive after the screen has changed.
                        if(findViewById(R.id.scoreButton) != null)
                            findViewById(R.id.scoreButton).invalidate();
                    }
                }
            }
        });

    }

    /**
     * When ads are allowed, about one call in three (nextInt(3) == 1) shows a loaded interstitial
     * instead of running _e; every other case runs _e directly if it is not null.
     */
    public boolean ShowInterstitial(final ExecCode _e) {
        if(!NOADDS_ONCE) {
            // Example: with no ad loaded the roll still lands on 1 a third of the time, but the
            // else branch runs _e, so the game flow never waits on an ad that is absent.
            if (rnd.nextInt(3) == 1) {
                if (mInterstitialAd != null)
                {
                    mInterstitialAd.show(self);
                }
                else if (_e != null)
                {
                    _e.Exec();
                }

            } else if (_e != null){
                _e.Exec();
            }
        }
        else
        if (_e != null)
            _e.Exec();

        // Returns false in every branch, so callers cannot learn from the result whether an ad was
        // shown.
        return false;
    }

    @Override
    public void onClick(View v) {

        // Each button is matched by comparing with the view found in the current layout, and the
        // checks are separate ifs, so a button absent from the layout just fails its comparison.
        if (v == findViewById(R.id.diffButton))
        {
            difficulty ++;
            // Cycles 0, 1, 2, 0 and redraws the views that show per-difficulty values before
            // fetching that difficulty's rank.
            if (difficulty == 3) difficulty = 0;
            findViewById(R.id.scoreButton).invalidate();
            findViewById(R.id.rateButton).invalidate();
            findViewById(R.id.BG).invalidate();
            getrank(difficulty);
        }

        if (v == findViewById(R.id.startButton))
        {

            // Starting a game clears the turn list and generates the first turn before the game
            // layout is set, so the equation view has data on its first draw.
            ShowInterstitial(new ExecCode(){
                public void Exec() {

                    // Start game !
                    GameTurns.clear();
                    GenerateMathTurn();
                    ChangeScreen(R.layout.game_layout);
                    findViewById(R.id.EquationView).invalidate();
                    (( _TimerView)findViewById(R.id.timerView)).Start();
                }
            });
        }

        if(v == findViewById(R.id.rateButton)) {
            // Rate program in google play!
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + getPackageName()));
            try {
                startActivity(intent);
            } catch (Exception e) { }
        }

        if (v == findViewById(R.id.FinishScreenOK))
        {
            ShowInterstitial(new ExecCode(){
                public void Exec() {
                    ChangeScreen(R.layout.main_layout);
                }
            });
        }

        // The leaderboard button only reacts when signed in; otherwise the click just falls
        // through to the redraw below.
        if ( isSignedIn() ) {
            if ( v == findViewById(R.id.scoreButton) )
            {
                // Show leaderboard
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .getLeaderboardIntent(diff_leaderboards[difficulty])
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        // Redraws the clicked view whatever branch ran, so pressed states and labels update.
        v.invalidate();
    }


    /**
     * Finalizes the score of the turn just played and appends a new turn with an expression and
     * choices, exactly one of which is the correct value at a random position.
     */
    public void GenerateMathTurn()
    {

        int cpredpoints = 0;

        // Scores accumulate: the new total is the previous completed turn's total plus the time
        // bonus of the turn just answered.
        if (GameTurns.size() > 1 )
            cpredpoints = GameTurns.get(GameTurns.size()-2).Points;

        if (GameTurns.size() > 0)
        {
            // Example: if the turn before has Points 10 and the answered turn has TimeTurn 350,
            // then 350 / 100 = 3 and its Points become 13.
            cpredpoints += (int)(GameTurns.get(GameTurns.size()-1).TimeTurn / 100);
            GameTurns.get(GameTurns.size()-1).Points = cpredpoints;
        }

        // The expression comes from mathe at the current difficulty and its value from matheval;
        // the value is truncated to int for comparison with the choices.
        GameTurns.add(new MathTurn());
        GameTurns.get(GameTurns.size()-1).Equation = mathe.GenerateExpr(difficulty, 1);

        GameTurns.get(GameTurns.size()-1).AllResults.clear();

        // A fresh local generator shadows the rnd field, so the field is only used by
        // ShowInterstitial.
        Random rnd = new Random();
        int correct = (int)matheval.evaluate(GameTurns.get(GameTurns.size()-1).Equation);

        // Choice count is max(0, difficulty - 1) + 3: 3 on Easy and Normal, 4 on Hard.
        for(int i=0;i< Math.max(0, difficulty-1) + 3;i++) {

            if(difficulty == 0) {
                GameTurns.get(GameTurns.size() - 1).AllResults.add(rnd.nextInt(100));
            }
            else {
                    // Above Easy, wrong answers sit just above 80% of the correct magnitude with
                    // its sign; for 50 that is 40..49, for -20 it is (int)(-16.0) + 0..9 =
                    // -16..-7, made positive by abs and negated back to -16..-7.
                    if (correct < 0)
                         GameTurns.get(GameTurns.size()-1).AllResults.add( Math.abs((int)(correct*0.80f) + rnd.nextInt(10)) * -1);
                    else
                        GameTurns.get(GameTurns.size()-1).AllResults.add( Math.abs((int)(correct*0.80f) + rnd.nextInt(10)) );
            }

        }

        // regenerate until the wrong answers are distinct and differ from the correct one
        while(checkDuplicateResults(correct)){
            // The whole set is regenerated rather than patched, and the loop repeats until
            // checkDuplicateResults finds no repeated or correct value among the wrong answers.
            GameTurns.get(GameTurns.size()-1).AllResults.clear();

            for(int i=0;i< Math.max(0, difficulty-1) + 3;i++) {

                if(difficulty == 0) {
                    GameTurns.get(GameTurns.size() - 1).AllResults.add(rnd.nextInt(100));
                }
                else {
                    if (correct < 0)
                        GameTurns.get(GameTurns.size()-1).AllResults.add( Math.abs((int)(correct*0.80f) + rnd.nextInt(10)) * -1);
                    else
                        GameTurns.get(GameTurns.size()-1).AllResults.add( Math.abs((int)(correct*0.80f) + rnd.nextInt(10)) );
                }

            }

        }

        // One wrong answer is overwritten with the correct value, so the list keeps its size and
        // the correct answer appears exactly once.
        int correctres = rnd.nextInt(GameTurns.get(GameTurns.size()-1).AllResults.size());
        GameTurns.get(GameTurns.size()-1).CorrectResult = correctres;

        // CorrectResult holds the index of the correct answer in AllResults, not the value itself.
        GameTurns.get(GameTurns.size()-1).AllResults.set(correctres, correct);

    }

    /**
     * Checks the current turn's choices, returning true when any value occurs twice, found by
     * indexOf differing from lastIndexOf, or equals the correct answer.
     */
    public Boolean checkDuplicateResults(int correct) {

        Boolean result = false;

        for (int _e = 0; _e < GameTurns.get(GameTurns.size()-1).AllResults.size();_e++){

            // Example: in [12, 7, 12] the value 12 has first index 0 and last index 2, so the set
            // is rejected.
            if (GameTurns.get(GameTurns.size()-1).AllResults.indexOf(GameTurns.get(GameTurns.size()-1).AllResults.get(_e)) != GameTurns.get(GameTurns.size()-1).AllResults.lastIndexOf(GameTurns.get(GameTurns.size()-1).AllResults.get(_e)))
                result = true;

            // Comparing int with Integer unboxes the list element, so this is a value comparison
            // rather than a reference one.
            if( correct == GameTurns.get(GameTurns.size()-1).AllResults.get(_e) )
                result = true;

        }

        return result;
    }

    /////////////////////////////////////////////////// sign in

    public boolean isSignedIn() {
        // A remembered Google account counts as signed in, including one from an earlier session.
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }


    /**
     * Submits points to the difficulty's leaderboard and then refreshes the rank; it returns
     * without effect when offline or signed out, and any error is swallowed.
     */
    public void submit_score(int points, int _diff) {

        if (!isInternetReachable()) {
            return;
        }

        if (!isSignedIn()) {
            return;
        }

        // Widened to long because the leaderboard API takes long scores.
        long score = points;
        String leaderboardId = diff_leaderboards[_diff];
        final int _diff2 = _diff;

        try {
            Task<ScoreSubmissionData> _sendScoreTask;
            _sendScoreTask = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .submitScoreImmediate(leaderboardId, score);

            // The rank is only re-fetched after a successful submission, so the stored position
            // reflects the new score.
            _sendScoreTask.addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                @Override
                public void onComplete(Task<ScoreSubmissionData> task) {
                    if (task.isSuccessful())
                        getrank(_diff2);

                }
            });

        }catch (Throwable e){

        }

    }

    /**
     * Ends a game: it stores the reason, submits and records the last completed turn's total, then
     * shows the finish screen.
     */
    public void FinishGame(Integer _reason){

        finish_game_reason = _reason;


        // With fewer than two turns only the unanswered turn exists, so nothing is submitted and
        // no best is recorded.
        if(GameTurns.size() > 1) {

            submit_score(GameTurns.get(GameTurns.size()-2).Points, difficulty);

            if (GameTurns.get(GameTurns.size()-2).Points > diff_points[difficulty])
                diff_points[difficulty] = GameTurns.get(GameTurns.size()-2).Points;
        }

        ChangeScreen(R.layout.finish_game_layout);

    }

    /**
     * Restores difficulty, bests and ranks from "options", defaulting to 0 for a first run; keys
     * must match those written in savedata.
     */
    public void loaddata() {

        // Called from onStart, so values saved in onPause are reloaded whenever the activity
        // returns.
        SharedPreferences settings = getSharedPreferences("options", 0);
        difficulty = settings.getInt("difficulty", 0);

        diff_points[0] = settings.getInt("points00", 0);
        diff_points[1] = settings.getInt("points11", 0);
        diff_points[2] = settings.getInt("points22", 0);

        diff_leaderboards_pos[0] = settings.getLong("pos00", 0);
        diff_leaderboards_pos[1] = settings.getLong("pos11", 0);
        diff_leaderboards_pos[2] = settings.getLong("pos22", 0);
     }

    /**
     * Writes the same keys loaddata reads; apply() saves in the background, so onPause does not
     * block on disk.
     */
    public void savedata() {
        SharedPreferences settings = getSharedPreferences("options", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("difficulty", difficulty);

        editor.putInt("points00", diff_points[0]);
        editor.putInt("points11", diff_points[1]);
        editor.putInt("points22", diff_points[2]);

        editor.putLong("pos00", diff_leaderboards_pos[0]);
        editor.putLong("pos11", diff_leaderboards_pos[1]);
        editor.putLong("pos22", diff_leaderboards_pos[2]);

        editor.apply();
    }

}
