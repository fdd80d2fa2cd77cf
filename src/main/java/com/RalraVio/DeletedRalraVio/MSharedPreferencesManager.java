/*
 * Passes both calls straight to PreferencesUtils, so the two classes read and write the same keys;
 * getDefaults boxes the result.
 */
package com.RalraVio.DeletedRalraVio;

import android.content.Context;

/**
 * The same shared preferences as PreferencesUtils, with the key first; a flag never set is false.
 */
public class MSharedPreferencesManager {

    public static Boolean getDefaults(String key, Context context) {
        return PreferencesUtils.readPreferences(context, key, false);
    }

    public static void setDefaults(String key, boolean value, Context context) {
        PreferencesUtils.savePreferences(context, key, value);
    }
}
