// Stand-in for the Facebook SDK's LoginResult.
package com.selrifen.v5.libs.facebook.login;

import com.selrifen.v5.libs.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
