package com.obdavel.xianyidian.data.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdavel.xianyidian.presenter.app.YdApplication;

/**
 * The device's network state, read from ConnectivityManager.
 */
public class NetUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) YdApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "none" when there is none.
     */
    public static String getNetWorkTypeName() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }
}
