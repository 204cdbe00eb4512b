/*
 * Loads the car brand list with a POST to /car/brands that adds no request params. getTypeRef has
 * the envelope's data read as a CarBrandListModel, the same type the class passes to HttpLoader.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.CarBrandListModel;

/**
 * 车辆品牌: every car brand with its models.
 */
public class GetCarBrandLoader extends HttpLoader<CarBrandListModel> {

    @Override
    public String getApiUrl() {
        return "/car/brands";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<CarBrandListModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
