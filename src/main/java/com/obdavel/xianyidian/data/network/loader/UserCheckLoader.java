/*
 * Checks a phone number before a verification code is sent, with a POST to /user/checkuser whose
 * answer is read as BaseModel<UserCheckModel>.
 */
package com.obdavel.xianyidian.data.network.loader;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.UserCheckModel;

/**
 * 发送验证码前检查手机号
 */
public class UserCheckLoader extends HttpLoader<UserCheckModel> {

    /**
     * This is the only place phone is added, so without this call the request carries no phone
     * param.
     */
    public void addParams(Context context, String phone) {
        addRequestParams("phone", phone);
    }

    @Override
    public String getApiUrl() {
        return "/user/checkuser";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<UserCheckModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
