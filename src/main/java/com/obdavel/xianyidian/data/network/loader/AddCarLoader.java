package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 添加车型: adds a car (type 1 by brand and model, 2 a custom car) or, with type 0, changes the
 * plate and engine number of the user's car.
 */
public class AddCarLoader extends HttpLoader<BaseData> {

    /**
     * @param carid 车辆品牌
     * @param mid   车型名称
     */
    public AddCarLoader(String carid, String mid) {
        addRequestParams("carid", carid);
        addRequestParams("mid", mid);
    }

    public void setModifyType(int type) {
        addRequestParams("type", String.valueOf(type));
    }

    /**
     * @param carnumber 车牌号
     * @param carno     发动机号
     */
    public void addCarNumberParams(String carnumber, String carno) {
        addRequestParams("carnumber", carnumber);
        addRequestParams("carno", carno);
    }

    @Override
    public String getApiUrl() {
        return "/car/add";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
