package com.obdavel.xianyidian.data.network.utils;

import android.os.Build;
import android.provider.Settings;

import com.obdavel.xianyidian.presenter.app.YdApplication;

/**
 * Device identity for the request signing params ("did", g_tk) and the user agent.
 */
public class DeviceUtil {

    /**
     * Settings.Secure.ANDROID_ID of this device, or "" before the application has started.
     */
    public static String getAndroidId() {
        if (YdApplication.getAppContext() == null) {
            return "";
        }
        String id = Settings.Secure.getString(YdApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The primary ABI; needs no context, as it runs in HttpSetting's static initialiser.
     */
    public static String getCpuType() {
        return Build.CPU_ABI;
    }
}
