/*
 * Posts a phone number and a verification code to /user/checkMobileVcode, relying on the base
 * loader for the reply type.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

public class CheckMobileVcode extends HttpLoader<BaseData> {

    public CheckMobileVcode(String phone,String vcode){
        // The code travels under the key code, not vcode.
        addRequestParams("phone", phone);
        addRequestParams("code", vcode);
    }

    @Override
    public String getApiUrl() {
        return "/user/checkMobileVcode";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
