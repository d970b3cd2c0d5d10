// Stand-in for Google Sign-In: the silent sign-in succeeds only for an account signed in
// before; the sign-in screen is left to the host, which returns the chosen account's name.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The extra of the sign-in screen's result that names the chosen account. */
    public static final String EXTRA_ACCOUNT = "account";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) return Tasks.forException(new IllegalStateException("Sign-in required"));
        return Tasks.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
