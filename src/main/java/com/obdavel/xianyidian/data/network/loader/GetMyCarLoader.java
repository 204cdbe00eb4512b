/*
 * Loads the user's cars with a POST to /car/mycar that adds no request params of its own.
 * getTypeRef has the envelope's data read as a MyCarListModel, matching the HttpLoader type
 * argument.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.MyCarListModel;

/**
 * 我的车辆: the logged-in user's cars.
 */
public class GetMyCarLoader extends HttpLoader<MyCarListModel> {

    @Override
    public String getApiUrl() {
        return "/car/mycar";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<MyCarListModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
