package com.obdavel.common.lib.util;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the last one too closely.
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    private static long lastClick;

    /** True when the previous call was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return fast;
    }
}
