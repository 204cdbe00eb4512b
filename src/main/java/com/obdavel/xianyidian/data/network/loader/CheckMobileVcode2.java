/*
 * Sends the same phone and code keys as CheckMobileVcode, but posts them to the
 * /check_mobile_vcode path, which lies outside the /user prefix.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

public class CheckMobileVcode2 extends HttpLoader<BaseData> {

    public CheckMobileVcode2(String phone,String vcode){
        addRequestParams("phone", phone);
        addRequestParams("code", vcode);
    }

    @Override
    public String getApiUrl() {
        return "/check_mobile_vcode";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
