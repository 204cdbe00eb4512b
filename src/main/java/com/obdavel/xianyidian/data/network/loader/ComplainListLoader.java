/*
 * Fetches the complaint types with a POST to /complain/list that adds no request params. needCache
 * answers false, and the envelope is read as BaseModel<ComplainListItemModel>, whose lists field
 * holds one ComplainListItemModel per type.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ComplainListItemModel;

/**
 * 投诉类型: the types a bill can be complained about, in ComplainListItemModel.lists.
 */
public class ComplainListLoader extends HttpLoader<ComplainListItemModel> {

    @Override
    public String getApiUrl() {
        return "/complain/list";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<ComplainListItemModel>>() {
        };
    }
}
