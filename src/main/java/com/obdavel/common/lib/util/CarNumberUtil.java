package com.obdavel.common.lib.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: phone numbers, passwords, car plates and electric card numbers.
 */
public class CarNumberUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$");
    private static final Pattern CARD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /** An 11-digit number that starts with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** An 11-digit mainland mobile number (1, then 3 to 9). */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** A plate such as "陕A12345" (new-energy plates have six characters after the letter). */
    public static boolean isCarNumber(String s) {
        return s != null && CAR_NUMBER.matcher(s).matches();
    }

    /** An electric card number: 6 to 20 letters or digits. */
    public static boolean isValid(String s) {
        return s != null && CARD.matcher(s).matches();
    }
}
