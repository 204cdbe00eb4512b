/*
 * Fetches the bill detail for one record by sid, sent as a POST to /record/bill; the response is
 * read through a BaseModel wrapper holding a RecordBillModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.RecordBillModel;

/**
 * 获取消费详单
 *
 */
public class RecordBillLoader extends HttpLoader<RecordBillModel> {

    public RecordBillLoader(String sid) {
        addRequestParams("sid", sid);
    }

    @Override
    public String getApiUrl() {
        return "/record/bill";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        // The anonymous subclass keeps the full generic type at runtime, which a plain class
        // literal would lose.
        return new TypeReference<BaseModel<RecordBillModel>>() {
        };
    }

}
