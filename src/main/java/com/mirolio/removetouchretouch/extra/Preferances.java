package com.mirolio.removetouchretouch.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The intro's own store, kept apart from AppPrefs: AppIntro reads "TRUE" here, while
 * SplashActivity writes "false" to AppPrefs.
 */
public class Preferances {
    private static final String PREFS_NAME = "Preferances";
    private static final String IS_FIRST_TIME_LOADING = "IsFirstTimeLoading";
    private final SharedPreferences preferences;

    public Preferances(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        return preferences.getString(IS_FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        preferences.edit().putString(IS_FIRST_TIME_LOADING, value).apply();
    }
}
