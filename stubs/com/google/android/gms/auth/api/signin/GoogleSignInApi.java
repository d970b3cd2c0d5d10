// Stand-in for Google Sign-In: reads what the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    /** An intent carrying an account signs that account in; any other is a failed sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (name == null) return new GoogleSignInResult(null);
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        GoogleSignIn.signIn(account);
        return new GoogleSignInResult(account);
    }
}
