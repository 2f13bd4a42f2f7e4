// Stand-in for the Facebook SDK's AccessToken.
package com.selrifen.v5.libs.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
