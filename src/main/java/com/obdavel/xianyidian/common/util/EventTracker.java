package com.obdavel.xianyidian.common.util;

import android.content.Context;

import com.obdavel.common.lib.log.Logger;

import java.util.Map;

/**
 * The app's analytics events. The analytics service is not part of this build: events are only logged.
 */
public class EventTracker {

    public static void onEvent(Context context, String event) {
        Logger.d("event: " + event);
    }

    public static void trackEvent(Context context, String event) {
        onEvent(context, event);
    }

    public static void track(Context context, String event) {
        onEvent(context, event);
    }

    public static void track(Context context, String event, String label) {
        onEvent(context, event + " " + label);
    }

    public static void onEventWithParams(Context context, String event, Map<String, String> params) {
        onEvent(context, event + " " + params);
    }
}
