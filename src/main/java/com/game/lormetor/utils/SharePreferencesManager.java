/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed get and set
 * pairs. Writes use apply, so later reads see them at once while the disk write happens in the
 * background.
 */
package com.game.lormetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store; initializeInstance must run (App.onCreate) before getInstance.
 */
public class SharePreferencesManager {
    private static final String PREF_NAME = "share_preferences";
    /**
     * Null until initializeInstance runs; each further initializeInstance call replaces it.
     */
    private static SharePreferencesManager instance;
    private final SharedPreferences preferences;

    private SharePreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        instance = new SharePreferencesManager(context);
    }

    public static synchronized SharePreferencesManager getInstance() {
        return instance;
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        // A missing key reads as 0 here and as false in getValueBool, while getValue takes its
        // default from the caller.
        return preferences.getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getValueBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setValueBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
