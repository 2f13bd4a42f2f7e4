/*
 * One shared instance wraps the plain "gamota_sdk" SharedPreferences. init must run with a context
 * before any getter or setter, because preferences is null until then; SelriFen.configure calls
 * it. Getters return "" or false for keys that were never written. Setters save with apply, which
 * changes the in-memory values at once and writes the file in the background.
 */
package com.selrifen.v5.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain preferences of the SDK: server settings and the quick-login account.
 */
public class GamotaPreferencesHelper {
    private static final GamotaPreferencesHelper instance = new GamotaPreferencesHelper();
    private SharedPreferences preferences;

    public static GamotaPreferencesHelper getInstance() {
        return instance;
    }

    public GamotaPreferencesHelper init(Context context) {
        // Uses the application context, so the static singleton does not hold an activity alive.
        // Calling init again just points at the same file.
        preferences = context.getApplicationContext().getSharedPreferences("gamota_sdk", Context.MODE_PRIVATE);
        return this;
    }

    public String getDefaultDomain() {
        // "" means no domain has been saved, and configure then falls back to the system property.
        return preferences.getString("defaultDomain", "");
    }

    public void setDefaultDomain(String domain) {
        preferences.edit().putString("defaultDomain", domain).apply();
    }

    public boolean isSignAppInvalid() {
        // Stays false until checkKeySign has run once. After that it keeps the last result.
        return preferences.getBoolean("isSignAppInvalid", false);
    }

    public void setIsSignAppInvalid(boolean invalid) {
        preferences.edit().putBoolean("isSignAppInvalid", invalid).apply();
    }

    public String getFloatMenuJsonString() {
        return preferences.getString("floatMenuJson", "");
    }

    public void setFloatMenuJsonString(String json) {
        preferences.edit().putString("floatMenuJson", json).apply();
    }

    public String getSupportFanpage() {
        return preferences.getString("supportFanpage", "");
    }

    public void setSupportFanpage(String url) {
        preferences.edit().putString("supportFanpage", url).apply();
    }

    public String getSupportWebsite() {
        return preferences.getString("supportWebsite", "");
    }

    public void setSupportWebsite(String url) {
        preferences.edit().putString("supportWebsite", url).apply();
    }

    public String getCurrentPirateID() {
        return preferences.getString("currentPirateID", "");
    }

    public void setCurrentPirateID(String pirateId) {
        preferences.edit().putString("currentPirateID", pirateId).apply();
    }

    public void setForceUpdateInfoQuickLogin(int count) {
        // Stored as an int under "forceUpdateInfoQuickLogin".
        preferences.edit().putInt("forceUpdateInfoQuickLogin", count).apply();
    }

    public String getQuickLoginUsername() {
        return preferences.getString("quickLoginUsername", "");
    }

    public void setQuickLoginUsername(String username) {
        preferences.edit().putString("quickLoginUsername", username).apply();
    }

    public String getQuickLoginPassword() {
        return preferences.getString("quickLoginPassword", "");
    }

    public void setQuickLoginPassword(String password) {
        preferences.edit().putString("quickLoginPassword", password).apply();
    }
}
