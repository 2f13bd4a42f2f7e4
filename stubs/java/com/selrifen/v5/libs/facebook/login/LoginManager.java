// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app here, so a login is cancelled unless a test's
// or a run's own call has given it an account's token (setAccount); then it signs that account in. Either answer comes
// back through the fragment's onActivityResult, as the result of a login screen does, to the CallbackManager's callback.
package com.selrifen.v5.libs.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selrifen.v5.libs.facebook.AccessToken;
import com.selrifen.v5.libs.facebook.CallbackManager;
import com.selrifen.v5.libs.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 3002;
    private static final LoginManager INSTANCE = new LoginManager();
    private static String accountToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The access token of the account that logins sign in; null: every login is cancelled. */
    public static void setAccount(String accessToken) {
        accountToken = accessToken;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("accessToken"))));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * Ignores the permissions and shows no screen: it calls the fragment's onActivityResult before
     * returning, while the Facebook SDK starts a login activity whose result comes later.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (accountToken == null) {
            fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        } else {
            fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("accessToken", accountToken));
        }
    }
}
