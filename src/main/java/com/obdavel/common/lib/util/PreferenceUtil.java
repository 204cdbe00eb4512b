package com.obdavel.common.lib.util;

import android.content.Context;

/**
 * Small strings kept in the app's preferences.
 */
public class PreferenceUtil {

    private static final String PREFS = "preference_util";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The saved value, or "" when none is saved. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
