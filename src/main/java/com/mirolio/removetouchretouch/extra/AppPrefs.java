/*
 * Wraps the private "AppPrefs" SharedPreferences file in typed getters and setters. server_address
 * is read once at construction, so the three pack URL getters can fall back to it. Setters use
 * apply, which makes the new value readable at once while writing to disk in the background.
 */
package com.mirolio.removetouchretouch.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirolio.removetouchretouch.R;

/**
 * The app's settings store. The pack base URLs default to the server setting
 * (R.string.server_address) and BIT128 to "", until something stores them.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "AppPrefs";
    private final SharedPreferences preferences;
    private final String serverAddress;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        serverAddress = context.getString(R.string.server_address);
    }

    public void setIsFirstTimeLoading(String value) {
        preferences.edit().putString("IsFirstTimeLoading", value).apply();
    }

    public String getBokehURL() {
        // With nothing stored and server_address S, this returns S + "/BokehPhoto/"; the trailing
        // slash lets a file name be appended directly.
        return preferences.getString("BokehURL", serverAddress + "/BokehPhoto/");
    }

    public String getPhotoEffectURL() {
        return preferences.getString("PhotoEffectURL", serverAddress + "/PhotoEffects/");
    }

    public String getLensFlairURL() {
        return preferences.getString("LensFlairURL", serverAddress + "/LensFlair/");
    }

    public String getBIT128() {
        return preferences.getString("BIT128", "");
    }

    /**
     * An empty string means no category has been stored yet.
     */
    public String getCategoryName() {
        return preferences.getString("CategoryName", "");
    }

    public void setCategoryName(String categoryName) {
        preferences.edit().putString("CategoryName", categoryName).apply();
    }

    public String getPipName() {
        return preferences.getString("PipName", "");
    }

    public void setPipName(String pipName) {
        preferences.edit().putString("PipName", pipName).apply();
    }
}
