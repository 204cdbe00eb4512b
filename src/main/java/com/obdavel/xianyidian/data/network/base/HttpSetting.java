/*
 * Holds the fixed server addresses, timeouts, retry values, cache-strategy codes and user agent
 * that HttpClient reads. It also has small helpers that append a phone number or station id to an
 * endpoint.
 */
package com.obdavel.xianyidian.data.network.base;

import android.os.Build;

import com.obdavel.xianyidian.data.network.utils.DeviceUtil;

public class HttpSetting {

    /**
     * The endpoint constants below are built from BASE_URL and are already absolute, so
     * getAbsoluteUrl leaves them unchanged and the test-environment switch does not affect them.
     */
    public static final String BASE_URL = "http://api.charge.example";
    public static final String TEST_BASE_URL = "http://10.1.0.11:9080";
    public static final String NOTIFY_URL = BASE_URL + "/card/zfbcallback";

    public static final String G_PILEDATA_URL = BASE_URL + "/platform/piledata?phone=";
    public static final String G_CARDATA_URL = BASE_URL + "/platform/cardata?phone=";

    /**
     * 请求超时的超时
     */
    public static final int TIME_OUT_SPAN = 25 * 1000;
    /**
     * 默认缓存时间
     */
    public static final int DEFAULT_CACHE_TIME = 30 * 60 * 1000;
    /**
     * 缓存策略
     */
    public static final int ON_CACHE = 1;
    /**
     * 缓存策略
     */
    public static final int ONLY_CACHE = 2;
    /**
     * 缓存策略
     */
    public static final int NET_TEHN_CACHE = 3;
    /**
     * 缓存策略
     */
    public static final int CACHE_TEHN_NET = 4;
    /**
     * 缓存策略
     */
    public static final int WRITE_CACHE = 10;
    /**
     * 缓存策略
     */
    public static final int ON_WRITE_CACHE = 20;
    /**
     * The retry count and pause in milliseconds passed to each RetryHandler that HttpClient
     * installs.
     */
    public static final int DEFAULT_MAX_RETRIES = 0;
    public static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 500;
    public static final String REFER_URL = "http://referer.charge.example";
    /**
     * Computed once at class load from the device's manufacturer, model, OS release and CPU type.
     * Every space is then removed, so a model named "Model A" appears as "ModelA".
     */
    public static final String AGENT = ("Brand/android/1.0.1" + "(" + Build.MANUFACTURER + ";" + Build.MODEL
            + ";os" + Build.VERSION.RELEASE + ";" + DeviceUtil.getCpuType() + ";1.0.1" + ")").replaceAll(" ", "");

    // 关于我们
    public static final String ABOUT_US = BASE_URL + "/app/aboutus";
    // 使用帮助
    public static final String USE_HEIP_URL = BASE_URL + "/app/receipt";
    // 车位介绍
    public static final String CAR_PORT_INTRODUCTION = BASE_URL + "/app/lockdesc";
    // 建设进度
    public static final String BUILD_PROGRESS = BASE_URL + "/discover/buildprocess";
    /**
     * 选车资源
     */
    public static final String SELECT_CAR = "http://cars.charge.example/ddb/xuanche.html";

    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = BASE_URL + "/app/agreement";

    /**
     * Appends phone without encoding; a null phone yields the text "null" after "phone=".
     */
    public static String getCarDataUrl(String phone) {
        return G_CARDATA_URL + phone;
    }

    public static String getPileDataUrl(String phone) {
        return G_PILEDATA_URL + phone;
    }

    /**
     * 获取分享充电地址
     *
     * @param station_id 电站id
     * @return 分享地址
     */
    public static final String getStationSharedUrl(String station_id) {
        // Appends station_id unencoded after "id="; a null id yields the text "null".
        return BASE_URL + "/station/detailshare?id=" + station_id;
    }
}
