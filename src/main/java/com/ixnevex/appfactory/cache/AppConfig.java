package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's app settings: video autoplay, showing the area on comments. */
public class AppConfig {

    private static final String PREFS = "AppConfig";
    private static final String KEY_AUTOPLAY = "autoplay";
    private static final String KEY_SHOW_AREA = "show_area";

    private final SharedPreferences prefs;

    public AppConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** off until the user turns it on */
    public boolean isAutoplay() {
        return prefs.getBoolean(KEY_AUTOPLAY, false);
    }

    public void setAutoplay(boolean autoplay) {
        prefs.edit().putBoolean(KEY_AUTOPLAY, autoplay).commit();
    }

    /** on until the user turns it off */
    public boolean isShowArea() {
        return prefs.getBoolean(KEY_SHOW_AREA, true);
    }

    public void saveShowAreaStatus(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_AREA, show).commit();
    }
}
