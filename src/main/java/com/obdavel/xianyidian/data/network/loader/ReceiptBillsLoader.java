/*
 * Posts one invoice id to /record/receiptbills and decodes the bills as
 * BaseModel<ReceiptBillsModel>, with needCache returning false.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ReceiptBillsModel;

public class ReceiptBillsLoader extends HttpLoader<ReceiptBillsModel>{

    /**
     * The argument is named receipt_id but is sent under the key invoiceId; it is passed on
     * unchanged, with no null or empty check.
     */
    public void setRequestParams(String receipt_id){
        addRequestParams("invoiceId",receipt_id);
    }

    @Override
    public String getApiUrl() {
        return "/record/receiptbills";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<ReceiptBillsModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
