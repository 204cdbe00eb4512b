package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 退出登录: ends the session that the request's cookie names.
 */
public class UserLogout extends HttpLoader<BaseData> {

    @Override
    public String getApiUrl() {
        return "/user/logout";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
