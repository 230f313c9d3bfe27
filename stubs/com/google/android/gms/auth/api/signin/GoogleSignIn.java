// Stand-in for Google Sign-In (not available here): reads the account from the sign-in screen's result intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (id == null || idToken == null) {
            return new Task<>(null, new Exception("Google sign-in was cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(id, idToken), null);
    }
}
