/*
 * Appends a click record to a JSON array stored as text in private preferences. The method is
 * synchronized so concurrent calls in this process don't overwrite each other's entries.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the latest click records on the device (at most MAX); null arguments are ignored. */
public class StatisticUtil {

    private static final String PREFS = "StatisticUtil";
    private static final String KEY_CLICKS = "clicks";
    private static final int MAX = 100;

    public static synchronized void addClickBuffer(Context context, JSONObject item) {
        if (context == null || item == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray clicks;
        try {
            clicks = new JSONArray(prefs.getString(KEY_CLICKS, "[]"));
        } catch (JSONException e) {
            // Unreadable stored text starts a fresh list.
            clicks = new JSONArray();
        }
        JSONArray kept = new JSONArray();
        // Keeps only the last MAX - 1 old entries to leave room for the new one. With 100 stored,
        // i starts at 1, so the oldest entry is dropped.
        for (int i = Math.max(0, clicks.length() - MAX + 1); i < clicks.length(); i++) {
            kept.put(clicks.opt(i));
        }
        kept.put(item);
        prefs.edit().putString(KEY_CLICKS, kept.toString()).apply();
    }
}
