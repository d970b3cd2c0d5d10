// Stand-in for Google Sign-In: the signed-in account is kept in the app's own preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    /** The app that asked for a client last: the sign-in screen answers to it. */
    private static Context app;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        app = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    /** Null until a player has signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = accounts(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    static void signIn(GoogleSignInAccount account) {
        accounts(app).edit().putString("account", account.name).apply();
    }

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
