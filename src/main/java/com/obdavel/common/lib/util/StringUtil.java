package com.obdavel.common.lib.util;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    /** True when both are null, or both hold the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().contentEquals(b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
