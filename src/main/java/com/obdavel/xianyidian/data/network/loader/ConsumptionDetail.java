/*
 * Posts paged requests to /user/tradeRecord and decodes each page as
 * BaseModel<ConsumptionDetailModel>; needPageTurn is true and needCache is false.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ConsumptionDetailModel;

public class ConsumptionDetail extends HttpLoader<ConsumptionDetailModel>{

    /**
     * Sets only cpage, so page 3 becomes cpage=3; unlike the other list loaders, no pagesize key
     * is added here.
     */
    public void setRequestParams(int page){
        addRequestParams("cpage",String.valueOf(page));
    }

    @Override
    public String getApiUrl() {
        return "/user/tradeRecord";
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
        return new TypeReference<BaseModel<ConsumptionDetailModel>>(){};
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
