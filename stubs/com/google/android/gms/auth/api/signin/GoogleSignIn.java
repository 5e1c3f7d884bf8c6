// Stand-in for Google Sign-In's GoogleSignIn: the account comes back in the result intent's extras.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status code of a sign-in that gave no account (SIGN_IN_FAILED). */
    static final int SIGN_IN_FAILED = 12500;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
        if (id == null) {
            return Task.forFailure(new ApiException(SIGN_IN_FAILED));
        }
        String photo = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
        return Task.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo)));
    }
}
