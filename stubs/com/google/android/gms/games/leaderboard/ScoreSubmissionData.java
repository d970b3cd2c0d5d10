// Stand-in for Google Play Games services: what a submission returns; nothing is read from it.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData { }
