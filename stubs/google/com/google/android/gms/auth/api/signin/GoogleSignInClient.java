/*
 * Stand-in for Google Sign-In's client (Play services), which cannot run here. The sign-in intent
 * is for whoever answers it; see GoogleSignIn for the extras its result carries.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /**
     * Succeeds at once without signing anything out, unlike Play services.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
