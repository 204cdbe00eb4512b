package com.obdavel.xianyidian.common.util;

import java.util.Locale;

/**
 * Amounts of money in yuan, with two decimals.
 */
public class MoneyFormat {

    public static String format(float yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }
}
