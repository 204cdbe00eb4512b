/*
 * Fetches details for several stations in one POST to /station/batchinfo, with all ids passed as a
 * single string; the response is read as a BaseModel of StationBatchListModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.StationBatchListModel;
import com.obdavel.xianyidian.model.params.StationInfo;

/**
 * 批量获取站点详细信息
 *
 */
public class StationBatchinfo extends HttpLoader<StationBatchListModel> {
    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<StationBatchListModel>>() {
        };
    }

    /**
     * The ids string is sent as given in one parameter, so any joining of several ids is the
     * caller's job.
     */
    public StationBatchinfo(String ids) {
        addRequestParams("ids", ids);
    }

    @Override
    public String getApiUrl() {
        return "/station/batchinfo";
    }

    @Override
    protected boolean needPageTurn() {
        return true;
    }

    @Override
    public Class<?> getModelClass() {
        return StationInfo.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
