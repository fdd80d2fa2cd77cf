/*
 * Reads and writes booleans in the context's default SharedPreferences; apply updates memory at
 * once and writes to disk in the background, so a read right afterwards sees the new value.
 */
package com.RalraVio.DeletedRalraVio;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the app's shared preferences.
 */
public class PreferencesUtils {

    public static boolean readPreferences(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferences(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
