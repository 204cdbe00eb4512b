package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's context holder (the SDK is not served): getContext() is the
 * application's context, which the SDK keeps for its calls.
 */
public class ContextUtil {

    private static Context context = ActivityThread.currentApplication();

    public static Context getContext() {
        return context;
    }
}
