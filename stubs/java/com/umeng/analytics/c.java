package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's obfuscated class c (not served): c(Context, String)
 * reports an event, as MobclickAgent.onEvent does.
 */
public class c {

    public static void c(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
