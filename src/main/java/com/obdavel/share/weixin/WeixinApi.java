package com.obdavel.share.weixin;

import com.obdavel.xianyidian.presenter.app.YdApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareAPI;

/**
 * The app's access to WeChat: the share API (is WeChat installed) and the WeChat API that takes
 * pay requests.
 */
public class WeixinApi {

    private static IWXAPI wxApi;

    public static UMShareAPI getShareApi() {
        return UMShareAPI.get(YdApplication.getAppContext());
    }

    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = new IWXAPI();
        }
        return wxApi;
    }
}
