/*
 * Thin wrapper over one private SharedPreferences file, "app_preferences", whose getters return
 * fixed defaults for missing keys. Each getInstance call builds a new wrapper, but every wrapper
 * reads and writes the same file.
 */
package com.megvii.common.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储。The framework caches the SharedPreferences, so getInstance only wraps them.
 */
public class Preferences {
    private static final String NAME = "app_preferences";
    private SharedPreferences sp;

    private Preferences(Context context) {
        // Using the application context means a wrapper holds no reference to the activity that
        // created it.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // a save already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * For flags that read as true until they are first saved.
     */
    public boolean getBooleanDefaultTrue(String key) {
        return sp.getBoolean(key, true);
    }

    public boolean getBooleanDefaultFalse(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
