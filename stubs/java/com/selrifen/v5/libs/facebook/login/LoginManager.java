// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or account here, so every login is cancelled.
package com.selrifen.v5.libs.facebook.login;

import android.support.v4.app.Fragment;

import com.selrifen.v5.libs.facebook.CallbackManager;
import com.selrifen.v5.libs.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
