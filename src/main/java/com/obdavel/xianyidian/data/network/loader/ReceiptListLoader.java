/*
 * Posts paged requests to /record/receiptlist and decodes each page as
 * BaseModel<ReceiptListModel>; needPageTurn is true, and the caller sets the page with
 * setRequestParams before each load.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ReceiptListModel;

public class ReceiptListLoader extends HttpLoader<ReceiptListModel>{

    /**
     * String.valueOf and concatenation yield the same decimal text, so page 4 and pageSize 10 send
     * cpage=4 and pagesize=10.
     */
    public void setRequestParams(int page, int pageSize) {
        addRequestParams("cpage", String.valueOf(page));
        addRequestParams("pagesize", pageSize + "");
    }

    @Override
    public String getApiUrl() {
        return "/record/receiptlist";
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
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<ReceiptListModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
