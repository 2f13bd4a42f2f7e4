/*
 * Mutable holder for the signed-in user's session fields. Each field starts as an empty string and
 * is filled through its setter, so no getter returns null unless a setter was passed null.
 */
package com.selrifen.v5.model;

/**
 * The signed-in user as the game receives it.
 */
public class GMOUserLoginResult {
    private String accessToken = "";
    private String email = "";
    private String loginType = "";
    private String userId = "";
    private String userName = "";
    private String packageName = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The text carries only the user id, name, e-mail and login type; the access token and package
     * name are never part of it, whatever they hold.
     */
    @Override
    public String toString() {
        return "userId=" + userId + ", userName=" + userName + ", email=" + email + ", loginType=" + loginType;
    }
}
