package com.ixnevex.reslib.shared;

import android.content.Context;

import java.util.Map;

/** Reads a whole preferences file of the app. */
public class AppSharePreference {

    /** every value kept in the preferences file "name" (empty when none) */
    public static Map<String, ?> getSharedData(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }
}
