package com.obdavel.xianyidian.sdk.util;

import android.widget.Toast;

import com.obdavel.xianyidian.presenter.app.YdApplication;

/**
 * Short toasts on the application context, for code that holds no context of its own.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(YdApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
