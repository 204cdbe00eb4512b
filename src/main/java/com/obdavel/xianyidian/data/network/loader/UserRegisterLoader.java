package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 用户注册
 *
 */
public class UserRegisterLoader extends HttpLoader<BaseData> {

    /**
     * @param phoneNum     手机号
     * @param code         验证码
     * @param cardCode     车牌号
     * @param brandName    车辆品牌名称
     * @param modelName    车辆型号名称
     * @param carNumber    车架号
     * @param engineNumber 发动机号码
     * @param password     密码
     */
    public UserRegisterLoader(String phoneNum, String code, String cardCode, String brandName, String modelName,
                              String carNumber, String engineNumber, String password, String type) {
        // All nine values are sent unchanged. cardCode carries the plate number and carNumber the
        // frame number, and the two are easy to swap.
        addRequestParams("phone", phoneNum);
        addRequestParams("code", code);
        addRequestParams("cardCode", cardCode);
        addRequestParams("brandName", brandName);
        addRequestParams("modelName", modelName);
        addRequestParams("carNumber", carNumber);
        addRequestParams("engineNumber", engineNumber);
        addRequestParams("password", password);
        addRequestParams("type", type);
    }

    @Override
    public String getApiUrl() {
        return "/user/register";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
