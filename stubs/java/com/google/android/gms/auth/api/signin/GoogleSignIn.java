// Stand-in for Google Sign-In: this device has no signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
