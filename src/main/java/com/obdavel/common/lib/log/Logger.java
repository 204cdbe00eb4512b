/*
 * Forwards each message to android.util.Log, turning it into text with String.valueOf so a null
 * becomes "null"; most methods use the fixed tag, two take the caller's tag, and the methods
 * differ only in their log level.
 */
package com.obdavel.common.lib.log;

import android.util.Log;

/**
 * The app's log facade: every message goes to android.util.Log under one tag.
 */
public final class Logger {

    /**
     * Tag for every method that takes no tag of its own.
     */
    private static final String TAG = "YD";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void dump(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }

    /**
     * Verbose level, unlike the other untagged methods, which log at debug, info or error.
     */
    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
