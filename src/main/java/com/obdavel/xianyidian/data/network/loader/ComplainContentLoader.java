/*
 * Files a complaint on a bill as a POST to /complain/submit. The bill id, the complaint type id
 * and the user's text are all set once in the constructor, needCache answers false, and the answer
 * is read as a BaseModel envelope around a ComplainListItemModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ComplainListItemModel;

/**
 * 提交投诉: files a complaint of one type on a bill; the answer is the complaint's type.
 */
public class ComplainContentLoader extends HttpLoader<ComplainListItemModel> {

    public ComplainContentLoader(String billId, String typeId, String content) {
        addRequestParams("bill_id", billId);
        addRequestParams("type_id", typeId);
        addRequestParams("content", content);
    }

    @Override
    public String getApiUrl() {
        return "/complain/submit";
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
        // The anonymous subclass keeps the full generic type at run time, so Jackson can read data
        // as a ComplainListItemModel rather than as a plain map.
        return new TypeReference<BaseModel<ComplainListItemModel>>() {
        };
    }
}
