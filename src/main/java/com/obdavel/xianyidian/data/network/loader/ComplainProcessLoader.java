/*
 * Asks for the progress of the complaint on one bill with a POST to /complain/process, whose only
 * param is bill_id, set in the constructor. needCache answers false, and getTypeRef has the
 * envelope's data read as a ComplainProcessModel with its status and step times.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ComplainProcessModel;

/**
 * 投诉进度: the progress of the complaint filed on a bill.
 */
public class ComplainProcessLoader extends HttpLoader<ComplainProcessModel> {

    public ComplainProcessLoader(String billId) {
        addRequestParams("bill_id", billId);
    }

    @Override
    public String getApiUrl() {
        return "/complain/process";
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
        return new TypeReference<BaseModel<ComplainProcessModel>>() {
        };
    }
}
