/*
 * Posts one receipt id to /record/receiptinfo and decodes the detail as
 * BaseModel<InvoiceDetailModel>; setRequestParams supplies the id before loading.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.InvoiceDetailModel;

public class InvoiceDetailLoader extends HttpLoader<InvoiceDetailModel>{

    /**
     * The id is sent under receipt_id unchanged, with no check for null or empty input.
     */
    public void setRequestParams(String receipt_id){
        addRequestParams("receipt_id",receipt_id);
    }

    @Override
    public String getApiUrl() {
        return "/record/receiptinfo";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<InvoiceDetailModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
