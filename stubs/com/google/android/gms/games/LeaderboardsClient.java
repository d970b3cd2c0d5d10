// Stand-in for Google Play Games services: the leaderboards live in the app's own preferences,
// each keeping the best score submitted to it. The player is alone on them, so ranks first.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final SharedPreferences boards;

    LeaderboardsClient(Context context) {
        boards = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        if (!boards.contains(leaderboardId) || score > boards.getLong(leaderboardId, 0))
            boards.edit().putLong(leaderboardId, score).apply();
        return Tasks.forResult(new ScoreSubmissionData());
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
        LeaderboardScore score = null;
        if (boards.contains(leaderboardId))
            score = new LeaderboardScore(boards.getLong(leaderboardId, 0), 1);
        return Tasks.forResult(new AnnotatedData<LeaderboardScore>(score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
                .putExtra("leaderboardId", leaderboardId));
    }
}
