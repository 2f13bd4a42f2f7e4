// Stand-in for Google Sign-In: this device has no signed-in Google account unless a test's or a run's own call gives one (setAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    /** The account signed in on this device; null: none. */
    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    /**
     * Ignores the context and returns what setAccount stored; Google Sign-In reads the device's
     * saved sign-in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
