/*
 * Fetches one page of transaction messages. The constructor fixes the page and page size, and the
 * request is a POST to /user/invoicemsg read as a BaseModel of TransactionMessageModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.TransactionMessageModel;

/**
 * 获取交易消息记录
 *
 */
public class TransactionMsgsLoader extends HttpLoader<TransactionMessageModel> {

    public TransactionMsgsLoader(int page, int pageSize) {
        // The page number goes under "cpage", not "page" as in the other paged loaders.
        addRequestParams("cpage", page + "");
        addRequestParams("pagesize", pageSize + "");
    }

    @Override
    public String getApiUrl() {
        return "/user/invoicemsg";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<TransactionMessageModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
