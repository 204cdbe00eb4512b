package com.obdavel.xianyidian.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them. Times named "secs" are seconds since 1970,
 * "ms" milliseconds.
 */
public class TimeUtils {

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** A date and time, from a text of seconds; "" when the text is not a number. */
    public static String formatTime(String secs) {
        try {
            return formatTime(Long.parseLong(secs.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A date and time, from seconds. */
    public static String formatTime(long secs) {
        return format("yyyy-MM-dd HH:mm", secs * 1000);
    }

    /** A duration in seconds: hours and minutes, or minutes and seconds under an hour. */
    public static String formatDuration(int secs) {
        int h = secs / 3600, m = secs % 3600 / 60, s = secs % 60;
        return h > 0 ? h + "小时" + m + "分钟" : m + "分钟" + s + "秒";
    }

    public static String formatRecordTime(double secs) {
        return formatTime((long) secs);
    }

    /** The month, 1 to 12, of a text of seconds. */
    public static int formatMonth(String secs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(secs.trim()) * 1000);
        return c.get(Calendar.MONTH) + 1;
    }

    public static String formatDate(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    public static String formatMessageTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static String formatDisplayTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** "yyyy-MM-dd HH:mm:ss": the date is the first 10 characters, the time from the 12th. */
    public static String formatDateTime(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }
}
