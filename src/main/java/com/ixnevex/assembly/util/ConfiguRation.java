/*
 * Wraps one private SharedPreferences file named by PREFS. getShardBoolean returns the default for
 * an unset key.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings (e.g. day or night mode under NightModelUtils.GET_DAY_NIGHT_MODEL). */
public class ConfiguRation {

    private static final String PREFS = "ConfiguRation";

    private final SharedPreferences prefs;

    public ConfiguRation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getShardBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void shardBoolean(String key, boolean value) {
        // commit writes before it returns, so the calling thread waits for storage.
        prefs.edit().putBoolean(key, value).commit();
    }
}
