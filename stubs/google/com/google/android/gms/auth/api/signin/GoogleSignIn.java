/*
 * Stand-in for Google Sign-In (Play services), which cannot run here: it needs the Play services
 * app and Google's servers. Nothing signs anybody in by itself; whoever answers the sign-in
 * intent (e.g. a test) supplies the account in the result Intent's extras:
 *   EXTRA_ID           "com.google.android.gms.auth.api.signin.EXTRA_ID"           account id (required)
 *   EXTRA_DISPLAY_NAME "com.google.android.gms.auth.api.signin.EXTRA_DISPLAY_NAME" display name
 *   EXTRA_EMAIL        "com.google.android.gms.auth.api.signin.EXTRA_EMAIL"        email
 *   EXTRA_PHOTO_URL    "com.google.android.gms.auth.api.signin.EXTRA_PHOTO_URL"    photo URL (optional)
 * A null result or one without EXTRA_ID is a cancelled sign-in (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.EXTRA_ID";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.EXTRA_DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_EMAIL";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.EXTRA_PHOTO_URL";

    // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    /**
     * Both arguments are ignored and each call returns a new client, whereas Play services builds
     * the client from the given options.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo)), null);
    }
}
