/*
 * Posts a phone number to /user/applycode; with no getTypeRef override, the reply type is whatever
 * the base loader supplies for BaseData.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

public class Applycode extends HttpLoader<BaseData> {

    public Applycode(String phone){
        addRequestParams("phone", phone);
    }

    @Override
    public String getApiUrl() {
        return "/user/applycode";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
