/*
 * Pages through a user's records. Callers set page, page size and id through setRequestParams
 * before loading. The request then goes as a POST to /record/list with caching off and page
 * turning on, and the response is read as a BaseModel of RecordListModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.RecordListModel;

/**
 * 用户记录列表
 *
 */
public class RecordList extends HttpLoader<RecordListModel> {
    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<RecordListModel>>() {
        };
    }

    public void setRequestParams(int page, int pageSize, String id) {
        addRequestParams("page", page + "");
        addRequestParams("page_size", pageSize + "");
        // type is always sent as "1"; callers cannot change it through this method.
        addRequestParams("type", "1");
        addRequestParams("id", id);
    }

    @Override
    public String getApiUrl() {
        return "/record/list";
    }

    @Override
    public Class<?> getModelClass() {
        return RecordListModel.class;
    }

    @Override
    protected boolean needPageTurn() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
