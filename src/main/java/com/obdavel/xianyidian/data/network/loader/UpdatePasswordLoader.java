/*
 * Changes a user's password by posting the phone number, verification code and new password to
 * /user/updatePassword, with the reply read as plain BaseData.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 修改密码
 *
 */
public class UpdatePasswordLoader extends HttpLoader<BaseData> {
    public UpdatePasswordLoader(String phoneNum, String code, String newPassword) {
        addRequestParams("phone", phoneNum);
        addRequestParams("code", code);
        addRequestParams("newPassword", newPassword);
    }

    @Override
    public String getApiUrl() {
        return "/user/updatePassword";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
