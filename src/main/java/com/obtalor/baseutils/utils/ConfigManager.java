/*
 * A process-wide settings store backed by one private SharedPreferences file named "config". The
 * single instance is created on first use from the application context. Every put writes with
 * apply, so callers don't wait for the disk write.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.baseutils.BaseApplication;

/**
 * App-wide key/value settings kept in one SharedPreferences file. A missing string loads as null,
 * a missing number as 0 and a missing flag as false.
 */
public class ConfigManager {

    private static final String PREFS_NAME = "config";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ConfigManager instance;

    private final SharedPreferences preferences;

    private ConfigManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    // Uses the application instance, so the singleton holds no Activity.
                    instance = new ConfigManager(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * A null value removes the key, so it loads back as null.
     */
    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String loadString(String key) {
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int loadInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long loadLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
