/*
 * Posts a bill id to /card/paybill and decodes the reply as BaseModel<PayBillModel>; the id is
 * fixed when the loader is built.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PayBillModel;

public class PayBillLoader extends HttpLoader<PayBillModel> {

    public PayBillLoader(String bill_id){
        // bill_id is passed through unchanged, with no check for null or empty text.
        addRequestParams("bill_id", bill_id);
    }

    @Override
    public String getApiUrl() {
        return "/card/paybill";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<PayBillModel>>(){};
    }
}
