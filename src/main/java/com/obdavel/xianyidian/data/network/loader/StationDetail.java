/*
 * Loads the full detail of one station. The constructor sends the station id, and the request is a
 * single POST to /station/detail with page turning off, read as a BaseModel of StationDetailModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.StationDetailModel;

/**
 * 站点详细信息
 *
 */
public class StationDetail extends HttpLoader<StationDetailModel> {
    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<StationDetailModel>>() {
        };
    }

    /**
     * The argument is named sid but is sent under the key "id".
     */
    public StationDetail(String sid) {
        addRequestParams("id", sid);
    }

    @Override
    public String getApiUrl() {
        return "/station/detail";
    }

    @Override
    protected boolean needPageTurn() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public Class<?> getModelClass() {
        return StationDetailModel.class;
    }
}
