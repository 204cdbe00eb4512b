package com.obdavel.xianyidian.common.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: e-mail addresses and nicknames.
 */
public class EmailUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NICK = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Letters, digits, '_', '-' and Chinese characters; a Chinese character counts as two, 24 at most. */
    public static boolean isValidNickName(String name) {
        if (name == null || !NICK.matcher(name).matches()) {
            return false;
        }
        int length = 0;
        for (char c : name.toCharArray()) {
            length += c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
        }
        return length <= 24;
    }
}
