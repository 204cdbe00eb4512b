/*
 * Posts a parameterless request to /carr/carrinfo and decodes the reply as a BaseModel wrapping
 * CarrinfoListModel, with needCache returning false.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.CarrinfoListModel;

public class CarrinfoLoader extends HttpLoader<CarrinfoListModel> {

    @Override
    public String getApiUrl() {
        return "/carr/carrinfo";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<CarrinfoListModel>>() {
        };
    }
}
