package com.pridalor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session token and CDN path of the last session response in the app's
 * SharedPreferences.
 */
public class PreferenceStore {
    private static PreferenceStore instance = null;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return AppConfig.context.getSharedPreferences("PridaLorSdk", Context.MODE_PRIVATE);
    }

    public String getSessionToken() {
        return getPreferences().getString("sessionToken", null);
    }

    public void setSessionToken(String sessionToken) {
        getPreferences().edit().putString("sessionToken", sessionToken).apply();
    }

    public String getCdnPath() {
        return getPreferences().getString("cdnPath", null);
    }

    public void setCdnPath(String cdnPath) {
        getPreferences().edit().putString("cdnPath", cdnPath).apply();
    }
}
