/*
 * Reads the installed app's version name and version code from the PackageManager, and the phone's
 * device id from the telephony service, each through the application context held by
 * YdApplication. Each method is static and keeps no state between calls.
 */
package com.obdavel.xianyidian.data.network.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.presenter.app.YdApplication;

public class AppUtil {

    /**
     * 获取当前应用程序的版本名
     */
    public static String getAppVersionName() {
        // Looks up the app's own package with flags 0; getAppVersionCode repeats the same lookup
        // on its own.
        PackageManager manager = YdApplication.getAppContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = manager.getPackageInfo(YdApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * 获取当前应用程序的版本号
     */
    public static int getAppVersionCode() {
        PackageManager manager = YdApplication.getAppContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = manager.getPackageInfo(YdApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }

    /**
     * 获取设备id
     * @return 设备id，无法获取时为 "000000"
     */
    @Deprecated
    public static String getDeviceId(){
        TelephonyManager tm;
        String deviceID;
        tm = (TelephonyManager) YdApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
        	// Without the READ_PHONE_STATE grant the id is not read at all, and the placeholder
        	// "000000" is returned at once.
        	if (ActivityCompat.checkSelfPermission(YdApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        		return "000000";
        	}
            deviceID = tm.getDeviceId();
            Logger.log("Device id :" + deviceID);
            // A null id from the service also becomes "000000", so every path returns a non-null
            // string: either the real id or the placeholder.
            if (deviceID == null) {
                deviceID  = "000000";
            }
        } else {
            deviceID  = "000000";
        }
        return deviceID;
    }
}
