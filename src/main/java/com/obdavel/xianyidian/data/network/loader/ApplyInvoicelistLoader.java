/*
 * Posts a paged request to /record/makebills and decodes each page as BaseModel<ApplyInvoiceList>;
 * callers set the page with setRequestParams before loading.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ApplyInvoiceList;

public class ApplyInvoicelistLoader extends HttpLoader<ApplyInvoiceList> {

    /**
     * Sends page as cpage and pageSize as pagesize, both as decimal text; for example, page 2 and
     * pageSize 10 give cpage=2 and pagesize=10.
     */
    public void setRequestParams(int page, int pageSize) {
        addRequestParams("cpage", String.valueOf(page));
        addRequestParams("pagesize", pageSize + "");
    }

    @Override
    public String getApiUrl() {
        return "/record/makebills";
    }

    @Override
    protected boolean needPageTurn() {
        return true;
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
        return new TypeReference<BaseModel<ApplyInvoiceList>>() {
        };
    }
}
