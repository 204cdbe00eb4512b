package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 绑定账号: binds a third-party account (type wx, qq or weibo) by its openid to the user.
 */
public class BindAccountLoader extends HttpLoader<BaseData> {

    public BindAccountLoader(String type, String openid) {
        addRequestParams("type", type);
        addRequestParams("openid", openid);
    }

    @Override
    public String getApiUrl() {
        return "/user/bindAccount";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
